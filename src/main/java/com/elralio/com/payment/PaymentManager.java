/*
 * Runs one payment checkout screen. It reads the gateway, amount and reference from the launching
 * intent, asks the server for an order, hands the payer to an external payment step, and then
 * shows the outcome. For the payumoney, icici and mrobo gateways, the order reply supplies a deep
 * link and a status URL. The deep link goes through paymentLauncher to an app chooser or the QR
 * screen, and on return a background POST to the status URL decides between success, pending and
 * failure. For tezupi, the reply's per-app links go to the Tez SDK, whose callbacks report the
 * outcome directly. The order reply writes orderId, callbackUrl and deepLink, which the launcher
 * and SDK read later, and isCompleted decides whether back may close the screen.
 */
package com.elralio.com.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elralio.com.R;
import com.tezgateway.sdk.TezGateway;
import com.tezgateway.sdk.interfaces.TezPaymentCallback;
import com.tezgateway.sdk.models.PaymentData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import callbacks.DialogCallback;
import connectivity.NetworkHelper;
import constants.AppConstants;
import dialogs.AlertType;
import dialogs.DialogBuilder;
import helper.AppHelper;
import http.StatusClient;
import listener.ApiResultCallback;
import logging.AppLogger;

/**
 * Lint's SetTextI18n check is suppressed for the whole class because status texts such as "Payment
 * SUCCESS" are set as literal strings rather than string resources.
 */
@SuppressLint("SetTextI18n")
public class PaymentManager extends AppCompatActivity {

    /**
     * Used as the log tag through getTag and as the key passed to AppLogger when an exception is
     * recorded.
     */
    public static String TAG = "PaymentManager";
    /**
     * A single static helper shared by every instance; each start method asks it for connectivity
     * before any order request is sent.
     */
    public static NetworkHelper networkHelper = new NetworkHelper();
    /**
     * Set to the activity in onCreate, and replaced by each start method's context argument when
     * that argument is non-null; dialogs, toasts and requests all use it.
     */
    public Context context;
    public AppHelper appHelper;
    /**
     * Holds the progress dialog shown while an order request runs; it stays null until a start
     * method finds the network connected.
     */
    public DialogBuilder progressDialog;
    /**
     * Filled from EXTRA_GATEWAY in onCreate. It picks the start method there and decides whether
     * orderId goes into the status request; it keeps "0" when the intent has no extras, which
     * matches no gateway, so no payment starts.
     */
    public String gateway = "0";//payment gateway
    /**
     * Sent to the server as KEY_AMOUNT; onCreate fills it from the EXTRA_REQUEST_VALUE extra.
     */
    public String amount = "0";
    /**
     * Sent as KEY_REFERENCE, and on the tezupi path also prefixed with PAYMENT_REF_PREFIX inside
     * PaymentData.
     */
    public String reference = "0";
    /**
     * Looked up by id at the end of onCreate and updated by every outcome handler.
     */
    public TextView statusText, messageText;
    public ProgressBar progressBar;
    /**
     * False while a payment is in flight, so back shows an instruction toast instead of closing;
     * each end of a flow sets it true, and the fragment listener in onCreate reads it before
     * marking the checkout closed.
     */
    public boolean isCompleted = false;
    /**
     * Starts as PaymentConstants.DEFAULT_CALLBACK and is overwritten by each start method's
     * argument; a SUCCESS outcome is sent to it, and the screen finishes on success only when it
     * is non-null.
     */
    public PaymentResultCallback paymentCallback;

    /**
     * Taken from "orderid" in the order reply, or "" when that key is missing; it is sent in the
     * status request and passed to TezGateway.startPayment.
     */
    public String orderId = "0";
    /**
     * Taken from "callback" in the order reply; paymentLauncher's result handler POSTs the status
     * request to this URL.
     */
    public String callbackUrl = "";
    public String transactionId = "";
    public String transactionRef = "";
    public String transactionNote = "";
    public String payeeName = "";
    public String payeeVpa = "";
    public String merchantCode = "";
    public String deepLink = "0";
    public String intPermit = "";
    /**
     * These app links and qrImage are filled only from the nested "data" object of a tezupi order
     * reply, and a missing key leaves "", so PaymentData receives empty strings for apps the
     * server did not list.
     */
    public String paytmLink = "";
    public String gpayLink = "";
    public String qrImage = "";
    public String phonepeLink = "";
    public String bhimLink = "";
    public String amazonPayLink = "";
    public String credLink = "";

    // when the payment app returns, ask the server for the order status
    public ActivityResultLauncher<Intent> paymentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Runs for each result from the launched chooser or QR screen, whatever its result code,
        // because the outcome is taken only from the server. Registering in a field initializer
        // happens before the activity starts, as the Activity Result API requires.
        @Override
        public void onActivityResult(ActivityResult result) {
            // This is an interim status that stays until the server reply is handled.
            statusText.setText(R.string.internal_error_status);
            // Shown on every return, before the server has answered, so it appears even when the
            // status later comes back as SUCCESS.
            Toast toast = Toast.makeText(context, AppConstants.PAYMENT_CANCELLED_MESSAGE, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The reply to enqueue arrives on an OkHttp worker thread rather than the main thread,
            // which is why every view change below is wrapped in runOnUiThread.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // For these three gateways the body carries the order id, e.g. gateway
                        // "icici" and orderId "7" post {"orderId":"7"}; any other gateway value
                        // posts an empty object "{}".
                        if (gateway.equals("payumoney") || gateway.equals("icici") || gateway.equals("mrobo")) {
                            jsonObject.put("orderId", orderId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request body is logged only when AppConstants.DEBUG is set.
                    if (AppConstants.DEBUG)
                        Log.e("map : ", jsonObject.toString());
                    Call call = StatusClient.getInstance().post(callbackUrl, jsonObject.toString());

                    call.enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read into a string once here; every check below works on
                            // this copy.
                            String r = response.body().string();
                            if (AppConstants.DEBUG)
                                Log.e("success........", "success" + r);
                            // The replies "null", "" and "[]" count as no result, and end the
                            // flow as a failure does, as does a reply that is not JSON.
                            if (!r.equals("null") && !r.equals("") && !r.equals("[]")) {
                                try {
                                    JSONObject jbData = new JSONObject(r);
                                    // A missing key becomes "", so a reply such as
                                    // {"status":"Declined"} has an empty status code and takes the
                                    // failure branch, with a blank title and "Declined" as its
                                    // message.
                                    final String finalStatus = jbData.has("statuscode") ? jbData.getString("statuscode") : "";
                                    final String finalMsg = jbData.has("status") ? jbData.getString("status") : "";

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The comparison is exact and case-sensitive, so a
                                            // code such as "success" in lower case is treated as a
                                            // failure.
                                            if (finalStatus.equals("SUCCESS")) {
                                                statusText.setText(finalStatus);
                                                statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                                                progressBar.setVisibility(View.INVISIBLE);
                                                messageText.setText(finalMsg);
                                                // With a callback, the result is sent and the screen
                                                // closes at once; without one, the screen stays on
                                                // the success text, and the isCompleted flag set
                                                // below lets back close it.
                                                if (paymentCallback != null) {
                                                    paymentCallback.onPaymentResult(finalStatus, finalMsg, "", null);
                                                    finish();
                                                }
                                            } else if (finalStatus.equals("PENDING")) {
                                                statusText.setText(finalStatus);
                                                statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                                                progressBar.setVisibility(View.INVISIBLE);
                                                messageText.setText(finalMsg);
                                                // Pending uses the SUCCESS dialog style and cannot
                                                // be cancelled, so the screen closes only when the
                                                // user dismisses the dialog and onDismiss calls
                                                // finish.
                                                DialogBuilder.getInstance(context).setType(AlertType.SUCCESS).setTitle(finalStatus).setMessage(finalMsg).setCancelable(false).show(new DialogCallback() {
                                                    @Override
                                                    public void onDismiss(Dialog dialog) {
                                                        super.onDismiss(dialog);
                                                        finish();
                                                    }
                                                });
                                            } else {
                                                statusText.setText(finalStatus);
                                                statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                                                progressBar.setVisibility(View.INVISIBLE);
                                                messageText.setText(finalMsg);
                                                // Any other status code, including an empty one,
                                                // gets a non-cancellable alert that closes the
                                                // screen when dismissed.
                                                DialogBuilder.getInstance(context).setType(AlertType.ALERT).setTitle(finalStatus).setMessage(finalMsg).setCancelable(false).show(new DialogCallback() {
                                                    @Override
                                                    public void onDismiss(Dialog dialog) {
                                                        super.onDismiss(dialog);
                                                        finish();
                                                    }
                                                });
                                            }
                                            // Set after whichever branch ran, so back closes the
                                            // screen even while a dialog is still open.
                                            isCompleted = true;
                                        }
                                    });
                                    // Returning here skips the fallback below; only a reply that
                                    // parsed as JSON reaches this point.
                                    return;

                                } catch (JSONException e) {
                                    // A parse error is logged and falls through to the onFailure
                                    // call below.
                                    e.printStackTrace();
                                }
                            }
                            // onFailure is called directly with the same call object, so no-result
                            // replies share the exact UI path of a network error; the exception's
                            // message is never shown.
                            onFailure(call, new IOException("no status in reply"));
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure, or a reply without a status, shows this toast
                            // and ends the flow, so back can close the screen.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The toast text is fixed, and the server's reason is not
                                    // shown on this path.
                                    Toast.makeText(context, "failed......", Toast.LENGTH_SHORT).show();
                                    statusText.setText(R.string.error);
                                    statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // No dialog is shown here, so the screen stays open until the
                                    // user presses back, which now closes it.
                                    isCompleted = true;
                                }
                            });
                        }
                    });

                }
            });
            // onActivityResult returns as soon as the thread starts; the status text shows the
            // interim value until a reply is handled.
            t.start();
        }
    });

    /**
     * Static accessors like this one take the instance explicitly, and the inner callbacks call
     * them with PaymentManager.this.
     */
    public static String getDeepLink(PaymentManager paymentManager) {
        return paymentManager.deepLink;
    }

    public static void setDeepLink(PaymentManager paymentManager, String deeplink) {
        paymentManager.deepLink = deeplink;
    }

    public static void setIntPermit(PaymentManager paymentManager, String intPermit) {
        paymentManager.intPermit = intPermit;
    }

    /**
     * Forwards to the instance method startTezPayment; the tezupi order handler uses it once
     * PaymentData is built.
     */
    public static void startTezPaymentSdk(PaymentManager manager, PaymentData paymentData) {
        manager.startTezPayment(paymentData);
    }

    /**
     * Called first in each order-request result handler, whatever the result, so the progress
     * dialog never stays over an error dialog.
     */
    public static void hideProgress(PaymentManager paymentManager) {
        paymentManager.dismissProgress();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The null check covers calls made before any start method has shown a progress dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Hands orderId from the order reply and the per-app PaymentData to TezGateway, with this
     * activity as host. The outcome arrives through the three callbacks below, not through
     * paymentLauncher, so no status request is made on this path.
     */
    public final void startTezPayment(PaymentData paymentData) {
        try {
            // An exception while starting the SDK is logged to AppLogger under TAG and swallowed,
            // and isCompleted is left unchanged.
            TezGateway.startPayment(this, AppConstants.MERCHANT_ID, orderId, paymentData, new TezPaymentCallback() {
                @Override
                public void onPaymentSuccess(String transactionId, String message) {
                    statusText.setText("Payment SUCCESS");
                    statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                    progressBar.setVisibility(View.INVISIBLE);
                    messageText.setText(message);
                    if (paymentCallback != null) {
                        // Unlike the launcher path, the SDK's transaction id is passed on, and the
                        // message is prefixed, e.g. message "ok" is sent as "Payment SUCCESS ok".
                        paymentCallback.onPaymentResult("SUCCESS", "Payment SUCCESS" + " " + message, transactionId, null);
                        finish();
                    }
                    // Set whether or not a callback exists; without one, the screen stays on the
                    // success text until back is pressed.
                    isCompleted = true;
                }

                @Override
                public void onPaymentFailed(String error, String message) {
                    statusText.setText("Payment Failed");
                    statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                    progressBar.setVisibility(View.INVISIBLE);
                    messageText.setText(message);
                    // A non-cancellable alert titled "Payment Failed"; the screen closes only when
                    // it is dismissed.
                    DialogBuilder.getInstance(context).setType(AlertType.ALERT).setTitle("Payment Failed").setMessage(message).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onDismiss(Dialog dialog) {
                            super.onDismiss(dialog);
                            finish();
                        }
                    });
                    isCompleted = true;
                }

                @Override
                public void onPaymentPending(String message) {
                    statusText.setText("Payment Pending");
                    statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                    progressBar.setVisibility(View.INVISIBLE);
                    messageText.setText(message);
                    // Pending reuses the SUCCESS dialog style, as the launcher path does, and
                    // closes the screen on dismissal.
                    DialogBuilder.getInstance(context).setType(AlertType.SUCCESS).setTitle("Payment Pending").setMessage(message).setCancelable(false).show(new DialogCallback() {
                        @Override
                        public void onDismiss(Dialog dialog) {
                            super.onDismiss(dialog);
                            finish();
                        }
                    });
                    isCompleted = true;
                }
            });
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            e.printStackTrace();
        }


    }

    /**
     * The four start methods share one shape: keep the context and callback, check connectivity,
     * show progress, POST the order request, and handle the reply. This one sends it to URL_ICICI
     * and opens the returned deep link in an app chooser.
     */
    public void startIciciPayment(Context context, String amount, String reference, PaymentResultCallback callback) {
        if (context != null)
            this.context = context;

        paymentCallback = callback;

        // The check uses the context argument, not the field updated just above.
        if (networkHelper.isConnected(context)) {
            // Shown before the request and dismissed first thing in onResult, whatever the result.
            progressDialog = appHelper.showDialog(this.context, AlertType.PROGRESS, 0, false);
            // request an order from the server
            Map<String, String> map = new HashMap<>();
            // The saved user token, amount, reference and an Android source marker form the order
            // request.
            map.put(AppConstants.KEY_TOKEN, appHelper.getToken());//get saved user token
            map.put(AppConstants.KEY_AMOUNT, amount);
            map.put(AppConstants.KEY_REFERENCE, reference);
            map.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
            // The result handler gets a tag and a body: the tag "ORDERID" means an order was
            // created, and any other tag is treated as an error, with the tag as title and the
            // body as message.
            ApiClient.getInstance(this.context).post(new ApiResultCallback() {
                @Override
                public void onResult(String callback, String json) {
                    try {
                        hideProgress(PaymentManager.this);// hide progress bar
                        // check status
                        if (callback.equals("ORDERID")) {
                            // An empty or empty-list body with an ORDERID tag ends the flow with a
                            // generic error dialog that closes the screen.
                            if (json.equals("null") || json.isEmpty() || json.equals("[]")) {
                                DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(PaymentManager.this.context.getString(R.string.error)).setMessage(PaymentManager.this.context.getString(R.string.something_went_wrong)).setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        super.onDismiss(dialog);
                                        finish();
                                    }
                                });
                                isCompleted = true;
                                return;
                            }
                            JSONObject jbData = new JSONObject(json);
                            orderId = jbData.has("orderid") ? jbData.getString("orderid") : "";
                            setDeepLink(PaymentManager.this, jbData.has("deeplink") ? jbData.getString("deeplink") : "upi://pay");
                            callbackUrl = jbData.has("callback") ? jbData.getString("callback") : "";
                            if (!getDeepLink(PaymentManager.this).isEmpty()) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(getDeepLink(PaymentManager.this)));
                                // The chooser lists apps that handle ACTION_VIEW for the URI;
                                // whichever the user picks, its return reaches paymentLauncher's
                                // result handler.
                                Intent chooser = Intent.createChooser(i, "Pay with...");
                                paymentLauncher.launch(chooser);
                            } else {
                                Toast.makeText(PaymentManager.this.context, PaymentManager.this.context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                isCompleted = true;
                            }
                        } else {
                            // A non-ORDERID tag is shown as a red status with the body as message,
                            // and the screen closes when the alert is dismissed.
                            statusText.setText(callback);
                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                            progressBar.setVisibility(View.INVISIBLE);
                            messageText.setText(json);
                            DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(callback).setMessage(json).setCancelable(false).show(new DialogCallback() {
                                @Override
                                public void onDismiss(Dialog dialog) {
                                    super.onDismiss(dialog);
                                    finish();
                                }
                            });
                            isCompleted = true;
                        }
                    } catch (Exception e) {
                        // An exception ends the flow, so back can close the screen.
                        isCompleted = true;
                        // Any exception, such as a JSONException on a malformed reply, only logs
                        // here; no dialog is shown, and back can close the screen.
                        Log.e(getTag(), e.toString());
                    }
                }
            }, AppConstants.URL_ICICI, map);
        } else {
            // With no connection, no request is made and isCompleted is set first, so back can
            // close the screen once the alert is seen.
            isCompleted = true;
            appHelper.showAlert(this.context, AlertType.ALERT, this.context.getString(R.string.error), this.context.getString(R.string.internet_check));
        }
    }

    /**
     * Same flow as startIciciPayment, posting to URL_MROBO, except that the deep link goes to
     * MobRobQRActivity as an extra rather than to a chooser; its result still reaches
     * paymentLauncher.
     */
    public void startMroboPayment(Context context, String amount, String reference, PaymentResultCallback callback) {
        if (context != null)
            this.context = context;

        paymentCallback = callback;

        if (networkHelper.isConnected(context)) {
            progressDialog = appHelper.showDialog(this.context, AlertType.PROGRESS, 0, false);
            // request an order from the server
            Map<String, String> map = new HashMap<>();
            map.put(AppConstants.KEY_TOKEN, appHelper.getToken());//get saved user token
            map.put(AppConstants.KEY_AMOUNT, amount);
            map.put(AppConstants.KEY_REFERENCE, reference);
            map.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
            ApiClient.getInstance(this.context).post(new ApiResultCallback() {
                @Override
                public void onResult(String callback, String json) {
                    try {
                        hideProgress(PaymentManager.this);// hide progress bar
                        // check status
                        if (callback.equals("ORDERID")) {
                            if (json.equals("null") || json.isEmpty() || json.equals("[]")) {
                                DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(PaymentManager.this.context.getString(R.string.error)).setMessage(PaymentManager.this.context.getString(R.string.something_went_wrong)).setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        super.onDismiss(dialog);
                                        finish();
                                    }
                                });
                                isCompleted = true;
                                return;
                            }
                            JSONObject jbData = new JSONObject(json);
                            orderId = jbData.has("orderid") ? jbData.getString("orderid") : "";
                            setDeepLink(PaymentManager.this, jbData.has("deeplink") ? jbData.getString("deeplink") : "upi://pay");
                            callbackUrl = jbData.has("callback") ? jbData.getString("callback") : "";
                            if (!getDeepLink(PaymentManager.this).isEmpty()) {
                                Intent mroboIntent = new Intent(PaymentManager.this.context, MobRobQRActivity.class);
                                // The QR screen receives the deep link under EXTRA_REQUEST_VALUE,
                                // the same key onCreate reads the amount from for this screen.
                                mroboIntent.putExtra(PaymentConstants.EXTRA_REQUEST_VALUE, getDeepLink(PaymentManager.this));
                                paymentLauncher.launch(mroboIntent);
                            } else {
                                Toast.makeText(PaymentManager.this.context, PaymentManager.this.context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                isCompleted = true;
                            }
                        } else {
                            statusText.setText(callback);
                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                            progressBar.setVisibility(View.INVISIBLE);
                            messageText.setText(json);
                            DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(callback).setMessage(json).setCancelable(false).show(new DialogCallback() {
                                @Override
                                public void onDismiss(Dialog dialog) {
                                    super.onDismiss(dialog);
                                    finish();
                                }
                            });
                            isCompleted = true;
                        }
                    } catch (Exception e) {
                        isCompleted = true;
                        Log.e(getTag(), e.toString());
                    }
                }
            }, AppConstants.URL_MROBO, map);
        } else {
            isCompleted = true;
            appHelper.showAlert(this.context, AlertType.ALERT, this.context.getString(R.string.error), this.context.getString(R.string.internet_check));

        }
    }

    /**
     * Same flow as startIciciPayment, with the order request posted to URL_PAYUMONEY and the deep
     * link opened in an app chooser.
     */
    public void startPayuPayment(Context context, String amount, String reference, PaymentResultCallback callback) {
        if (context != null)
            this.context = context;

        paymentCallback = callback;

        if (networkHelper.isConnected(context)) {
            progressDialog = appHelper.showDialog(this.context, AlertType.PROGRESS, 0, false);
            // request an order from the server
            Map<String, String> map = new HashMap<>();
            map.put(AppConstants.KEY_TOKEN, appHelper.getToken());//get saved user token
            map.put(AppConstants.KEY_AMOUNT, amount);
            map.put(AppConstants.KEY_REFERENCE, reference);
            map.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
            ApiClient.getInstance(this.context).post(new ApiResultCallback() {
                @Override
                public void onResult(String callback, String json) {
                    try {
                        hideProgress(PaymentManager.this);// hide progress bar
                        // check status
                        if (callback.equals("ORDERID")) {
                            if (json.equals("null") || json.isEmpty() || json.equals("[]")) {
                                DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(PaymentManager.this.context.getString(R.string.error)).setMessage(PaymentManager.this.context.getString(R.string.something_went_wrong)).setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        super.onDismiss(dialog);
                                        finish();
                                    }
                                });
                                isCompleted = true;
                                return;
                            }
                            JSONObject jbData = new JSONObject(json);

                            orderId = jbData.has("orderid") ? jbData.getString("orderid") : "";
                            setDeepLink(PaymentManager.this, jbData.has("deeplink") ? jbData.getString("deeplink") : "upi://pay");
                            callbackUrl = jbData.has("callback") ? jbData.getString("callback") : "";

                            if (!getDeepLink(PaymentManager.this).isEmpty()) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(getDeepLink(PaymentManager.this)));
                                Intent chooser = Intent.createChooser(i, "Pay with...");
                                paymentLauncher.launch(chooser);
                            } else {
                                Toast.makeText(PaymentManager.this.context, PaymentManager.this.context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                isCompleted = true;
                            }
                        } else {
                            statusText.setText(callback);
                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                            progressBar.setVisibility(View.INVISIBLE);
                            messageText.setText(json);
                            DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(callback).setMessage(json).setCancelable(false).show(new DialogCallback() {
                                @Override
                                public void onDismiss(Dialog dialog) {
                                    super.onDismiss(dialog);
                                    finish();
                                }
                            });
                            isCompleted = true;
                        }
                    } catch (Exception e) {
                        isCompleted = true;
                        Log.e(getTag(), e.toString());
                    }
                }
            }, AppConstants.URL_PAYUMONEY, map);
        } else {
            isCompleted = true;
            appHelper.showAlert(this.context, AlertType.ALERT, this.context.getString(R.string.error), this.context.getString(R.string.internet_check));
        }
    }

    /**
     * Same order request, posted to URL_TEZUPI, but the reply's "data" object drives the Tez SDK.
     * deepLink and callbackUrl are stored, but paymentLauncher is not started on this path.
     */
    public void startTezUpiPayment(Context context, String amount, String reference, PaymentResultCallback callback) {
        if (context != null)
            this.context = context;

        paymentCallback = callback;

        if (networkHelper.isConnected(context)) {
            progressDialog = appHelper.showDialog(this.context, AlertType.PROGRESS, 0, false);
            // request an order from the server
            Map<String, String> map = new HashMap<>();
            map.put(AppConstants.KEY_TOKEN, appHelper.getToken());//get saved user token
            map.put(AppConstants.KEY_AMOUNT, amount);
            map.put(AppConstants.KEY_REFERENCE, reference);
            map.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
            ApiClient.getInstance(this.context).post(new ApiResultCallback() {
                @Override
                public void onResult(String callback, String json) {
                    try {
                        hideProgress(PaymentManager.this);// hide progress bar
                        // check status
                        if (callback.equals("ORDERID")) {
                            if (json.equals("null") || json.isEmpty() || json.equals("[]")) {
                                DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(PaymentManager.this.context.getString(R.string.error)).setMessage(PaymentManager.this.context.getString(R.string.something_went_wrong)).setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        super.onDismiss(dialog);
                                        finish();
                                    }
                                });
                                isCompleted = true;
                                return;
                            }
                            JSONObject jbData = new JSONObject(json);

                            orderId = jbData.has("orderid") ? jbData.getString("orderid") : "";
                            setDeepLink(PaymentManager.this, jbData.has("deeplink") ? jbData.getString("deeplink") : "upi://pay");
                            callbackUrl = jbData.has("callback") ? jbData.getString("callback") : "";
                            // The presence of "data" decides the path: without it, the flow ends
                            // with a generic error dialog that closes the screen.
                            if (jbData.has("data")) {
                                // When "data" reads as the text "null", parsing is skipped, but
                                // the SDK is still started with whatever the link fields hold,
                                // which is "" unless set earlier.
                                if (!jbData.getString("data").equals("null")) {
                                    // Reading "data" with getString and parsing it again works
                                    // whether the server sends a nested object or a string holding
                                    // JSON.
                                    JSONObject jbTezData = new JSONObject(jbData.getString("data"));

                                    setIntPermit(PaymentManager.this, jbTezData.has("intPermit") ? jbTezData.getString("intPermit") : "");

                                    paytmLink = jbTezData.has("paytm_link") ? jbTezData.getString("paytm_link") : "";
                                    gpayLink = jbTezData.has("gpay_link") ? jbTezData.getString("gpay_link") : "";
                                    phonepeLink = jbTezData.has("phonepe_link") ? jbTezData.getString("phonepe_link") : "";
                                    bhimLink = jbTezData.has("bhim_link") ? jbTezData.getString("bhim_link") : "";
                                    amazonPayLink = jbTezData.has("amazonpay_link") ? jbTezData.getString("amazonpay_link") : "";
                                    credLink = jbTezData.has("cred_link") ? jbTezData.getString("cred_link") : "";

                                    qrImage = jbTezData.has("qr_image") ? jbTezData.getString("qr_image") : "";
                                }

                                // The arguments go in a fixed order: an empty first value, then
                                // the BHIM, PhonePe, Paytm, GPay, Amazon Pay and Cred links, the
                                // QR image, and the prefixed reference; e.g. reference "R9"
                                // becomes PAYMENT_REF_PREFIX followed by "R9".
                                PaymentData paymentData = new PaymentData(
                                        "",
                                        bhimLink,
                                        phonepeLink,
                                        paytmLink,
                                        gpayLink,
                                        amazonPayLink,
                                        credLink,
                                        qrImage,
                                        AppConstants.PAYMENT_REF_PREFIX + reference
                                );

                                // From here the outcome comes from startTezPayment's SDK
                                // callbacks.
                                startTezPaymentSdk(PaymentManager.this, paymentData);
                            } else {
                                DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(PaymentManager.this.context.getString(R.string.error)).setMessage(PaymentManager.this.context.getString(R.string.something_went_wrong)).setCancelable(false).show(new DialogCallback() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        super.onDismiss(dialog);
                                        finish();
                                    }
                                });
                                isCompleted = true;
                                return;
                            }
                        } else {
                            statusText.setText(callback);
                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                            progressBar.setVisibility(View.INVISIBLE);
                            messageText.setText(json);
                            DialogBuilder.getInstance(PaymentManager.this.context).setType(AlertType.ALERT).setTitle(callback).setMessage(json).setCancelable(false).show(new DialogCallback() {
                                @Override
                                public void onDismiss(Dialog dialog) {
                                    super.onDismiss(dialog);
                                    finish();
                                }
                            });
                            isCompleted = true;
                        }
                    } catch (Exception e) {
                        isCompleted = true;
                        Log.e(getTag(), e.toString());
                    }
                }
            }, AppConstants.URL_TEZUPI, map);
        } else {
            isCompleted = true;
            appHelper.showAlert(this.context, AlertType.ALERT, this.context.getString(R.string.error), this.context.getString(R.string.internet_check));
        }
    }

    /**
     * The callback is enabled and tied to this activity's lifecycle, so it replaces the default
     * back behaviour of finishing the activity and runs the handler on each back press; a failure
     * to register is only logged.
     */
    public void registerBackCallback(final Runnable handler) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    handler.run();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Order matters: the listener and fields are set up before the gateway starts, the back
     * handler comes after, and the views are looked up last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // This helper is used only to set up the window; a second AppHelper, created next, is kept
        // in appHelper for dialogs and the token.
        AppHelper windowHelper = new AppHelper(this);
        windowHelper.setupWindow(getWindow(), getWindow().getDecorView());

        context = this;
        appHelper = new AppHelper(context);
        // Each start method receives this default unless called again from elsewhere with another
        // callback.
        paymentCallback = PaymentConstants.DEFAULT_CALLBACK;

        // mark the checkout as closed when the Tez checkout fragment goes away
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Reacts only to the fragment tagged "TezCheckout". The false flag passed at
            // registration limits it to fragments held directly by this activity's
            // FragmentManager, not nested children.
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if ("TezCheckout".equals(f.getTag())) {
                    // If an outcome was already recorded or the activity is closing, the texts are
                    // left alone, so an SDK result is not overwritten by the closed message.
                    if (!isCompleted && !isFinishing()) {
                        isCompleted = true;
                        // Each view is null-checked before use.
                        if (statusText != null) {
                            statusText.setText(R.string.checkout_closed);
                            statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        if (messageText != null) {
                            messageText.setText(R.string.checkout_closed_message);
                        }
                    }
                }
            }
        }, false);

        try {
            // Values are cast to String; a missing key gives null, and EXTRA_REQUEST_VALUE
            // supplies the amount.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                gateway = (String) extras.get(PaymentConstants.EXTRA_GATEWAY);
                amount = (String) extras.get(PaymentConstants.EXTRA_REQUEST_VALUE);
                reference = (String) extras.get(PaymentConstants.EXTRA_REQUEST_REF);
            }

            // A null gateway, or any name other than the four below, starts no payment and leaves
            // isCompleted false.
            if (gateway != null) {
                if (gateway.equals("payumoney")) {
                    startPayuPayment(context, amount, reference, paymentCallback);
                } else if (gateway.equals("icici")) {
                    startIciciPayment(context, amount, reference, paymentCallback);
                } else if (gateway.equals("mrobo")) {
                    startMroboPayment(context, amount, reference, paymentCallback);
                } else if (gateway.equals("tezupi")) {
                    startTezUpiPayment(context, amount, reference, paymentCallback);
                }

            }

            // Back closes the screen only after a flow has ended; until then each press shows the
            // cancel instruction toast.
            registerBackCallback(new Runnable() {
                @Override
                public void run() {
                    if (isCompleted) {
                        finish();
                    } else {
                        Toast.makeText(context, R.string.cancel_transaction_instruction, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The views are found after the gateway dispatch above; the start methods touch them
            // only inside their result callbacks.
            statusText = findViewById(R.id.tvStatus);
            progressBar = findViewById(R.id.barProgress);
            messageText = findViewById(R.id.tvMessage);

        } catch (Exception e) {
            // An exception anywhere in this block is logged and recorded through AppLogger, and
            // the screen stays open.
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }

    }
}
