/*
 * Collects a PIN on a custom keypad and, once at least four characters are entered, submits a
 * recharge or payment request built from the intent extras read in onCreate. Key presses flow
 * through keypadListener into pinView, and submitTransaction chooses which stored extras to send
 * by transaction type before sendRechargeRequest posts them with the PIN. The server answer
 * returns through onRechargeResult, which dismisses the progress dialog, shows a result dialog and
 * uses startCountdown to open the dashboard or close the screen. The inProgress flag and the
 * shared dialog and timer fields connect these steps across the asynchronous round trip.
 */
package com.elralio.com.secure;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.com.model.RechargeBean;
import com.squareup.picasso.Picasso;

import network.RequestHelper;

import helper.ProfitHelper;
import res.LayoutIds;
import res.StringIds;
import res.ViewId;
import base.BaseActivity;
import listener.RechargeCallback;
import constants.AppConstants;
import dialogs.AlertType;
import dialogs.DialogBuilder;
import logging.AppLogger;
import callbacks.DialogCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own RechargeCallback, so the network layer reports back to onRechargeResult on this
 * same instance.
 */
public class TransactionPinActivity extends BaseActivity implements View.OnClickListener, RechargeCallback {
    public static final String TAG = "TransactionPinActivity";
    public ImageView logoImage;
    public TextView messageView;

    public TextView headerView;
    /**
     * These request fields are static, so every instance shares them and they keep whatever the
     * most recent onCreate or result handler assigned; until overwritten they hold the short
     * strings assigned here.
     */
    public static String type = "type";
    public static String mobileNumber = "mn";
    public static String operator = "op";
    public static String amount = "amt";
    public static String customerMobile = "custmn";
    public static String field1 = "field1";
    public static String field2 = "field2";
    public static String field3 = "field3";
    public static String field4 = "field4";
    public static String field5 = "field5";
    public static String field6 = "field6";
    public static String field7 = "field7";
    public static String field8 = "field8";
    public static String field9 = "field9";
    public static String field10 = "field10";
    public static String messageText = "text";

    /**
     * Starts empty and is replaced by the extra, which may be null; a null URL skips the logo
     * load.
     */
    public String imageUrl = "";
    public Context context;
    public ProfitHelper helper;
    /**
     * Holds whichever dialog is current: the progress dialog from sendRechargeRequest, then the
     * result dialog from onRechargeResult, so both dismiss calls and the countdown act on the
     * latest one.
     */
    public DialogBuilder dialog;
    /**
     * Set to this in onCreate and handed to RequestHelper, so the response lands in
     * onRechargeResult.
     */
    public RechargeCallback callback;
    /**
     * At most one countdown is kept; startCountdown cancels the previous one and onDestroy cancels
     * the last.
     */
    public CountDownTimer countDownTimer;
    /**
     * True from the moment a request is sent until onRechargeResult runs, which stops further key
     * presses from submitting the same PIN a second time.
     */
    public boolean inProgress = false;
    public PinPFCodeView pinView;
    public View deleteButton;

    /**
     * Handles clicks on the keypad keys and submits the transaction once the pin is long enough.
     */
    public final View.OnClickListener keypadListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // A view that is not a TextView adds no input but still reaches the length check
            // below.
            if (view instanceof TextView) {

                final String key = ((TextView) view).getText().toString();

                // only single characters are keys
                if (key.length() != 1) {

                    return;
                }

                // input returns the new length, which decides whether the delete button is shown.
                updateDeleteButton(pinView.input(key));
            }

            // More than three characters means four or more, so the fourth key press submits, and
            // later presses do not submit again while inProgress is true.
            if (pinView.getCode().length() > 3 && !inProgress) {
                submitTransaction();
            }

        }
    };
    /**
     * This will be invoked, when the button to delete a digit is clicked once.
     */
    public final View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // delete returns the remaining length; at zero the button is hidden.
            final int newLength = pinView.delete();

            updateDeleteButton(newLength);
        }
    };
    /**
     * This will be invoked, when the button to delete a digit is long clicked. It clears the whole input.
     */
    public final View.OnLongClickListener clearListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {

            pinView.clearCode();

            // Zero is passed because the input is now empty, which hides the delete button.
            updateDeleteButton(0);

            // Returning true consumes the long click, so the single-digit delete listener does not
            // also fire.
            return true;
        }
    };
    /**
     * @param size the current length of the input; the button is shown only if it is greater than zero.
     */
    private void updateDeleteButton(int size) {
        // The button is hidden if the input is completely empty
        try {
            // Example: a size of 2 makes the button visible and enabled, while 0 sets it to GONE
            // so it takes no layout space.
            if( size > 0){
                deleteButton.setVisibility(View.VISIBLE);
            }else{
                deleteButton.setVisibility(View.GONE);
            }
            if (size > 0) {

                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(true);
            }
        }catch (Exception e){
            Log.e("Exception"," == "+e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_transaction_pin);
        // Window setup uses a ProfitHelper bound to the activity, while the helper field below
        // uses the application context for the user id, dialogs and alerts.
        new ProfitHelper(this).setupWindow( getWindow(),getWindow().getDecorView());
        context = this;
        callback = this;
        helper = new ProfitHelper(getApplicationContext());
        logoImage = findViewById(ViewId.logo_image);
        messageView = findViewById(ViewId.message_text);
        // pinView must be assigned before bindKeypad and before any click, since every listener
        // calls it.
        pinView = findViewById(ViewId.pin_code_view);

        bindKeypad();
        headerView = findViewById(ViewId.header_title);
        headerView.setText(getString(StringIds.enter_pin_title));

        deleteButton = findViewById(ViewId.delete_button);
        deleteButton.setOnClickListener(deleteListener);
        deleteButton.setOnLongClickListener(clearListener);

        try{
            // Each extra is cast to String; a missing key yields null, and a value of another type
            // throws, which the catch logs, leaving the later fields unread.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                type = (String) extras.get(AppConstants.KEY_TYPE);
                mobileNumber = (String) extras.get(AppConstants.KEY_MOBILE);
                operator = (String) extras.get(AppConstants.KEY_OPERATOR);
                amount = (String) extras.get(AppConstants.KEY_AMOUNT);
                customerMobile = (String) extras.get(AppConstants.KEY_CUSTOMER_MOBILE);
                field1 = (String) extras.get(AppConstants.KEY_FIELD1);
                field2 = (String) extras.get(AppConstants.KEY_FIELD2);
                field3 = (String) extras.get(AppConstants.KEY_FIELD3);
                field4 = (String) extras.get(AppConstants.KEY_FIELD4);
                field5 = (String) extras.get(AppConstants.KEY_FIELD5);
                field6 = (String) extras.get(AppConstants.KEY_FIELD6);
                field7 = (String) extras.get(AppConstants.KEY_FIELD7);
                field8 = (String) extras.get(AppConstants.KEY_FIELD8);
                field9 = (String) extras.get(AppConstants.KEY_FIELD9);
                field10 = (String) extras.get(AppConstants.KEY_FIELD10);
                imageUrl = (String) extras.get(AppConstants.KEY_IMAGE_URL);//logoImage
                messageText = (String) extras.get(AppConstants.KEY_TEXT);//message

                // Only a non-null URL is loaded into the logo; the message text is set either way.
                if(imageUrl !=null){
                    Picasso.get().load(imageUrl).into(logoImage);
                }
                messageView.setText(messageText);


            }
        }catch (Exception e){
            Log.e("Exception", " == " + e);
        }
    }
    /**
     * This method is used to set the click listener on every keypad button.
     */
    private void bindKeypad()
    {
        // All ten keys share keypadListener, which reads each key's own text as the character to
        // append.
        findViewById(ViewId.keypad_button_1).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_2).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_3).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_4).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_5).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_6).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_7).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_8).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_9).setOnClickListener(keypadListener);
        findViewById(ViewId.keypad_button_10).setOnClickListener(keypadListener);


    }
    /**
     * Bill, transfer and payout send mobile, amount, operator, field1 and field2, with empty
     * strings for the customer number and fields three to ten, while any other type sends every
     * stored field. A null type throws on equals, so the catch records it and nothing is sent.
     */
    private void submitTransaction(){
        try {
            if(type.equals(AppConstants.TYPE_BILL)){
                sendRechargeRequest(
                        mobileNumber,
                        amount,
                        operator,
                        "",
                        field1,
                        field2,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            }else if(type.equals(AppConstants.TYPE_TRANSFER)){
                sendRechargeRequest(
                        mobileNumber,
                        amount,
                        operator,
                        "",
                        field1,
                        field2,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            }else if(type.equals(AppConstants.TYPE_PAYOUT)){
                sendRechargeRequest(
                        mobileNumber,
                        amount,
                        operator,
                        "",
                        field1,
                        field2,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            }
            else {
                sendRechargeRequest(
                        mobileNumber,
                        amount,
                        operator,
                        customerMobile,
                        field1,
                        field2,
                        field3,
                        field4,
                        field5,
                        field6,
                        field7,
                        field8,
                        field9,
                        field10
                );
            }
        }catch (Exception e){
            // Exceptions are reported through AppLogger as well as to logcat.
            AppLogger.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }
    }


    /**
     * Cancels any running countdown, then acts at once when time is zero or less, or waits time
     * milliseconds and recurses with zero. Example: startCountdown(true, 5000) dismisses the
     * result dialog after five seconds and opens the dashboard; a confirm tap calling
     * startCountdown(true, 0) first cancels that timer, so the dashboard opens only once.
     */
    public final void startCountdown(final boolean success, long time) {

        try {
            if (countDownTimer != null) {

                countDownTimer.cancel();
                countDownTimer = null;
            }

            // success true opens the dashboard; false finishes this activity.
            if (time <= 0) {
                // Time is up: go on after a success, otherwise close this screen
                if (success) {
                    ProfitHelper.openDashboard(TransactionPinActivity.this);
                } else {
                    finish();
                }
                return;
            }

            // The event tracker is called only when a real wait is scheduled, not on the immediate
            // path.
            if(AppConstants.eventTracker !=null){
                AppConstants.eventTracker.track(helper,"","",null);
            }

            // Ticks every second, but onTick is empty; only onFinish has an effect.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    // Do nothing if the screen is already gone
                    if (TransactionPinActivity.this.isFinishing() ||
                            TransactionPinActivity.this.isDestroyed()) {

                        return;
                    }

                    // Reads the field when the timer ends, so the dialog dismissed is whichever
                    // one is current at that moment.
                    final DialogBuilder dialog = TransactionPinActivity.this.dialog;
                    if (dialog != null) {

                        dialog.dismiss();
                    }

                    // Recursing with zero reuses the immediate branch to open the dashboard or
                    // finish.
                    startCountdown(success, 0);
                }

            }.start();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Sends one request with the given values and the current PIN when a connection is present,
     * otherwise shows a network error alert. The progress dialog is stored in dialog so
     * onRechargeResult can dismiss it.
     */
    public final void sendRechargeRequest(
            String mobile, String amount, String networkCode, String customerNumber
            , String field1, String field2, String field3, String field4, String field5,
            String field6, String field7, String field8, String field9, String field10) {
        try {
            if (ProfitHelper.network.isConnected(context)) {
                // Show dialog
                dialog = helper.showDialog(context, AlertType.PROGRESS, 0, false);

                final Map<String, String> params = new HashMap();
                params.put(AppConstants.KEY_USER_ID, helper.getUserId());
                params.put(AppConstants.KEY_MOBILE, mobile);
                params.put(AppConstants.KEY_OPERATOR, networkCode);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_CUSTOMER_MOBILE, customerNumber);
                params.put(AppConstants.KEY_FIELD1, field1);
                params.put(AppConstants.KEY_FIELD2, field2);
                params.put(AppConstants.KEY_FIELD3, field3);
                params.put(AppConstants.KEY_FIELD4, field4);
                params.put(AppConstants.KEY_FIELD5, field5);
                params.put(AppConstants.KEY_FIELD6, field6);
                params.put(AppConstants.KEY_FIELD7, field7);
                params.put(AppConstants.KEY_FIELD8, field8);
                params.put(AppConstants.KEY_FIELD9, field9);
                params.put(AppConstants.KEY_FIELD10, field10);
                // Joins the user id and the current time in milliseconds with an underscore, for
                // example user 42 at 1000 ms gives "42_1000", so repeated submissions carry
                // different ids.
                params.put(AppConstants.KEY_REQUEST_ID, helper.getUserId() + "_" + System.currentTimeMillis());
                // The PIN is read at send time; onRechargeResult clears the code after the reply.
                params.put(AppConstants.KEY_PIN, pinView.getCode());

                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_APP);

                // Set only after the request is built, so when offline the flag stays false and a
                // later key press can try again.
                inProgress = true;

                // The response is delivered to callback, which is this activity.
                RequestHelper.getInstance(context).sendRequest(callback, AppConstants.RECHARGE_URL, params);
            } else {
                // No request is made on this path and inProgress is left unchanged.
                helper.showAlert(context, AlertType.ALERT, getResources().getString(StringIds.alert_title), getString(StringIds.network_error_message));
            }
        } catch (Exception e) {
            Log.e("Exception"," == "+e);
            AppLogger.getInstance().log(TAG+"  oRC");
            AppLogger.getInstance().recordException(e);
        }
    }


    /**
     * Keypad and delete clicks go through the listener fields; this interface method has an empty
     * body.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * A callback indicates the response from the server.
     *
     * @param requestId    the name of the request that answered
     * @param response     the message shown when no result arrived
     * @param rechargeBean the result of the transaction, if any
     */

    @Override
    public void onRechargeResult(String requestId, String response,
            RechargeBean rechargeBean) {
        try {
            // Reset first so a new PIN can be submitted after any reply, including an invalid-PIN
            // answer.
            inProgress = false;
            if (dialog != null) {

                dialog.dismiss();
            }

            // Only a reply tagged RECHARGE with a result object is read as a transaction outcome;
            // anything else shows the raw response text and closes the screen on confirm.
            if (requestId.equals("RECHARGE") && rechargeBean != null) {

                // SUCCESS and PENDING are both treated as done: stored mobile, amount and operator
                // are cleared, and the dashboard opens on confirm or after five seconds, whichever
                // comes first.
                if (rechargeBean.getStatus().equals("SUCCESS") || rechargeBean.getStatus().equals("PENDING")) {
                    mobileNumber = "";
                    amount = "";
                    operator = "";
                    dialog = DialogBuilder.getInstance(context);
                    dialog.setType(AlertType.SUCCESS).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false)
                            .show(new DialogCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    super.onConfirm(dialog);
                                    startCountdown(true, 0);
                                }
                            });
                    startCountdown(true, 5000);

                } else if (rechargeBean.getStatus().equals("FAILED") || rechargeBean.getStatus().equals("REFUND")) {
                    // An "Invalid Pin!" remark, compared ignoring case, keeps the screen and
                    // stored values so the user can enter the PIN again; its confirm handler only
                    // closes the dialog and no countdown starts.
                    if(rechargeBean.getRemark().equalsIgnoreCase("Invalid Pin!")){
                        dialog = DialogBuilder.getInstance(context);
                        dialog.setType(AlertType.FAILED).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false)
                                .show(new DialogCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        super.onConfirm(dialog);
                                    }
                                });
                    }else {
                        // Other failures and refunds clear the stored values and finish the screen
                        // on confirm or after five seconds.
                        mobileNumber = "";
                        amount = "";
                        operator = "";
                        dialog = DialogBuilder.getInstance(context);
                        dialog.setType(AlertType.FAILED).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false)
                                .show(new DialogCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        super.onConfirm(dialog);
                                        startCountdown(false, 0);
                                    }
                                });
                        startCountdown(false, 5000);
                    }

                } else {
                    // Any other status shows an alert with no countdown, so the screen stays until
                    // the user confirms.
                    mobileNumber = "";
                    amount = "";
                    operator = "";
                    dialog = DialogBuilder.getInstance(context);
                    dialog.setType(AlertType.ALERT).setTitle(rechargeBean.getStatus()).setMessage(rechargeBean.getRemark()).setCancelable(false)
                            .show(new DialogCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    super.onConfirm(dialog);
                                    finish();
                                }
                            });

                }

            } else {
                mobileNumber = "";
                amount = "";
                operator = "";
                dialog = DialogBuilder.getInstance(context);
                dialog.setType(AlertType.ALERT).setTitle(getString(StringIds.alert_title)).setMessage(response).setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                super.onConfirm(dialog);
                                finish();
                            }
                        });
            }
            // The code is cleared after every handled reply, so the next attempt starts from an
            // empty PIN.
            pinView.clearCode();

        } catch (Exception e) {
            Log.e("Exception"," == "+e);
            AppLogger.getInstance().log(TAG+"  oR");
            AppLogger.getInstance().recordException(e);
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling here stops a pending countdown from firing after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }
}
