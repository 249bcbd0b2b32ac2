/*
 * Stand-in for the Tez gateway SDK, which can't be had here. startPayment shows a checkout
 * fragment tagged "TezCheckout" that lists the payment links and can only be closed: like a
 * billing stand-in it never reports a payment by itself. Only a test's own call to
 * completeForTest ends the open checkout with a success, pending or failure outcome.
 */
package com.tezgateway.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tezgateway.sdk.interfaces.TezPaymentCallback;
import com.tezgateway.sdk.models.PaymentData;

import java.util.Map;

public final class TezGateway {
    public static final String TAG = "TezCheckout";
    private static Checkout open;

    public static void startPayment(FragmentActivity activity, String merchantId, String orderId,
                                    PaymentData data, TezPaymentCallback callback) {
        Checkout checkout = new Checkout();
        checkout.title = merchantId + " / " + orderId + " / " + data.reference;
        checkout.data = data;
        checkout.callback = callback;
        open = checkout;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, checkout, TAG).commitNow();
    }

    /** For tests only: ends the open checkout as the payment app would, then closes it. */
    public static void completeForTest(String status, String transactionId, String message) {
        Checkout checkout = open;
        if (status.equals("SUCCESS")) {
            checkout.callback.onPaymentSuccess(transactionId, message);
        } else if (status.equals("PENDING")) {
            checkout.callback.onPaymentPending(message);
        } else {
            checkout.callback.onPaymentFailed(status, message);
        }
        checkout.close();
    }

    public static class Checkout extends Fragment {
        String title;
        PaymentData data;
        TezPaymentCallback callback;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0xFFFFFFFF);
            layout.setPadding(32, 32, 32, 32);
            TextView heading = new TextView(getContext());
            heading.setText(title);
            layout.addView(heading);
            for (Map.Entry<String, String> link : data.links.entrySet()) {
                TextView text = new TextView(getContext());
                text.setText(link.getKey() + ": " + link.getValue());
                layout.addView(text);
            }
            Button close = new Button(getContext());
            close.setText("Close");
            close.setOnClickListener(v -> close());
            layout.addView(close);
            return layout;
        }

        void close() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitNow();
            }
        }
    }

    private TezGateway() {
    }
}
