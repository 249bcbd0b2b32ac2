/*
 * Shows the amount form. The pay button starts PaymentManager with three extras: the gateway from
 * gateway(), the amount text and the user's mobile number as the reference. Subclasses change only
 * gateway(), so the base screen sends "icici".
 */
package com.elralio.com.usingupi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elralio.com.R;
import com.elralio.com.payment.PaymentConstants;
import com.elralio.com.payment.PaymentManager;

import helper.ProfitHelper;

/** Takes the amount to add and opens the payment screen with this screen's UPI gateway. */
public class UsingUPIActivity extends AppCompatActivity {

    /** The gateway name that PaymentManager takes for this screen. */
    protected String gateway() {
        return "icici";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_upi);
        findViewById(R.id.upi_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is sent as the typed text; the reference comes from ProfitHelper's
                // stored mobile number.
                startActivity(new Intent(UsingUPIActivity.this, PaymentManager.class)
                        .putExtra(PaymentConstants.EXTRA_GATEWAY, gateway())
                        .putExtra(PaymentConstants.EXTRA_REQUEST_VALUE, ((EditText) findViewById(R.id.upi_amount)).getText().toString())
                        .putExtra(PaymentConstants.EXTRA_REQUEST_REF, new ProfitHelper(UsingUPIActivity.this).getMobileNumber()));
                // Finishing here means that going back from the payment screen skips this form.
                finish();
            }
        });
    }
}
