/*
 * Wraps the private "session" SharedPreferences. store copies a login reply's fields in, the
 * string getters read them back as "" when absent, and logout clears them all. The services and
 * gateways keys hold comma-separated names that the is...Enabled checks look up. The dialog
 * helpers chain DialogBuilder setters. The static profit sums read AppData.operatorNameList and
 * AppData.profitReportRows, so they reflect whatever report RequestManager last stored.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.elralio.com.R;
import com.elralio.com.activity.DashboardActivity;
import com.elralio.com.activity.LoginPageActivity;
import com.elralio.com.model.profit.OPNameModel;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;

import callbacks.DialogCallback;
import connectivity.NetworkHelper;
import constants.AppConstants;
import dialogs.AlertType;
import dialogs.DialogBuilder;
import util.AppData;

/**
 * The signed-in session, kept in SharedPreferences under the keys of the login reply, with the
 * screens' shared window, dialog and navigation steps and the profit report's sums.
 */
public class ProfitHelper {
    /**
     * BaseRequest opens this file through a new ProfitHelper to read the session id and the base
     * url.
     */
    public static final String PREFS = "session";
    /**
     * A single NetworkHelper shared by every instance, created when the class loads.
     */
    public static final NetworkHelper network = new NetworkHelper();

    public final Context context;
    /**
     * Every instance opens the same preferences file by name, so a write through one helper is
     * seen by the others.
     */
    private final SharedPreferences prefs;

    public ProfitHelper(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as the empty string.
     */
    private String get(String key) {
        return prefs.getString(key, "");
    }

    /**
     * apply writes in the background. The new value can be read from prefs at once but may reach
     * disk later.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Splits on commas without trimming. A list of "upi, dth" holds " dth", so a check for "dth"
     * fails. An absent key splits to a single empty entry, which matches no real name.
     */
    private boolean listed(String key, String name) {
        return Arrays.asList(get(key).split(",")).contains(name);
    }

    /** Stores every field of a login reply's session object. */
    public void store(JSONObject session) {
        // One editor applies all fields together. Keys that the reply lacks keep their earlier
        // values, and optString stores numbers and booleans as their text.
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> keys = session.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, session.optString(key));
        }
        editor.apply();
    }

    /**
     * These getters read back the fields that store wrote under the login reply's own key names.
     */
    public String getUserId() { return get("user_id"); }
    public void setUserId(String userId) { put("user_id", userId); }
    public String getUserName() { return get("name"); }
    public String getMobileNumber() { return get("mobile"); }
    public String getAccountNumber() { return get("account_number"); }
    public String getCustomerId() { return get("customer_id"); }
    public String getAccountId() { return get("account_id"); }
    public String getToken() { return get("token"); }
    public String getSessionId() { return get("session"); }
    public String getKycStatus() { return get("kyc_status"); }
    public String getNoticeHtml() { return get("notice"); }
    public String getPendingStatus() { return get("pending_status"); }
    public String getImageKeyPrefix() { return get("image_key_prefix"); }
    public String getImagePath() { return get("image_path"); }
    /**
     * Unlike the other getters, voice defaults to "false" and language to
     * AppConstants.LANGUAGE_DEFAULT when absent.
     */
    public String getVoiceEnabled() { return prefs.getString("voice", "false"); }
    public String getLanguage() { return prefs.getString("language", AppConstants.LANGUAGE_DEFAULT); }
    public void setSpokenMessage(String message) { put("spoken_message", message); }
    public void setEmailId(String email) { put("email", email); }
    public void setSubscriptionDate(String date) { put("subscription_date", date); }
    public void setFirebaseToken(String token) { put("firebase_token", token); }
    public void setLatLng(String latLng) { put("lat_lng", latLng); }
    public void setSessionError(String error) { put("session_error", error); }

    /**
     * Both coordinates go in one edit so that they are applied together.
     */
    public void setLatitudeLongitude(String latitude, String longitude) {
        prefs.edit().putString("latitude", latitude).putString("longitude", longitude).apply();
    }

    /** The app's server; a stored "base_url" overrides the resource, which names this machine. */
    public String getBaseUrl() {
        // store writes base_url whenever a login reply carries that key, and logout removes it
        // again.
        return prefs.getString("base_url", context.getString(R.string.base_url));
    }

    /**
     * Each check looks for its exact name in the services list. With services "dth,upi", only
     * isDthEnabled and isUpiEnabled return true.
     */
    public boolean isMobileRechargeEnabled() { return listed("services", "mobile_recharge"); }
    public boolean isLandlineEnabled() { return listed("services", "landline"); }
    public boolean isDataCardEnabled() { return listed("services", "data_card"); }
    public boolean isDthEnabled() { return listed("services", "dth"); }
    public boolean isFastagEnabled() { return listed("services", "fastag"); }
    public boolean isBbpsEnabled() { return listed("services", "bbps"); }
    public boolean isBillPayEnabled() { return listed("services", "bill_pay"); }
    public boolean isDthBillEnabled() { return listed("services", "dth_bill"); }
    public boolean isElectricityBillEnabled() { return listed("services", "electricity_bill"); }
    public boolean isGasBillEnabled() { return listed("services", "gas_bill"); }
    public boolean isWaterBillEnabled() { return listed("services", "water_bill"); }
    public boolean isInsuranceBillEnabled() { return listed("services", "insurance_bill"); }
    public boolean isLifeInsuranceEnabled() { return listed("services", "life_insurance"); }
    public boolean isElectricityEnabled() { return listed("services", "electricity"); }
    public boolean isWaterEnabled() { return listed("services", "water"); }
    public boolean isUpiEnabled() { return listed("services", "upi"); }
    /**
     * Uses the same comma-list rule, with the caller supplying the gateway name to match.
     */
    public boolean isGatewayEnabled(String gateway) { return listed("gateways", gateway); }
    public String getTezTitle() { return get("tez_title"); }
    public String getTezDescription() { return get("tez_description"); }
    public String getPayuTitle() { return get("payu_title"); }
    public String getPayuDescription() { return get("payu_description"); }
    public String getMroboTitle() { return get("mrobo_title"); }
    public String getMroboDescription() { return get("mrobo_description"); }

    /** Gives the status bar the app's dark colour. */
    public void setupWindow(Window window, View decorView) {
        window.setStatusBarColor(context.getColor(R.color.colorPrimaryDark));
    }

    /** Shows a dialog of the given type; message is a string resource, 0 for none. */
    public DialogBuilder showDialog(Context context, int type, int message, boolean cancelable) {
        // PROGRESS gets the please_wait title and every other type an empty one. The context
        // parameter, not the field, builds the dialog and resolves the strings. The builder is
        // returned so the caller can dismiss it later, for example a progress dialog when a reply
        // lands.
        return DialogBuilder.getInstance(context).setType(type)
                .setTitle(type == AlertType.PROGRESS ? context.getString(R.string.please_wait) : "")
                .setMessage(message == 0 ? "" : context.getString(message)).setCancelable(cancelable)
                .show(new DialogCallback());
    }

    public void showAlert(Context context, int type, String title, String message) {
        // Always non-cancelable, so the user closes it through OK. The builder is not returned, so
        // the caller cannot dismiss it.
        DialogBuilder.getInstance(context).setType(type).setTitle(title).setMessage(message)
                .setCancelable(false).show(new DialogCallback());
    }

    public void showPendingMessage(String message) {
        // Uses the helper's own context, not a screen passed in.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Ends the session and returns to the login page. */
    public void logout(Activity activity) {
        // Clears every key, base_url and language included. Later reads fall back to the resource
        // url, the default language and empty strings.
        prefs.edit().clear().apply();
        // Finishing the current screen after starting the login page keeps back from returning to
        // it.
        activity.startActivity(new Intent(activity, LoginPageActivity.class));
        activity.finish();
    }

    public static void openDashboard(Activity activity) {
        // CLEAR_TOP with SINGLE_TOP reuses a running dashboard and closes the screens above it
        // instead of stacking a new one. The calling screen is finished as well.
        activity.startActivity(new Intent(activity, DashboardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        activity.finish();
    }

    // --- profit report: sums over the rows of the last report (AppData.profitReportRows) ---

    /** True for the filter "ALL", or when the operator's type is the filter. */
    public static boolean isOperatorIncluded(String opname, String filter) {
        // An operator missing from operatorNameList has the type "", so it passes only the "ALL"
        // filter or an empty filter.
        return "ALL".equals(filter) || getOperatorType(opname).equals(filter);
    }

    public static String getOperatorType(String opname) {
        // A linear search in which the first matching name wins when names repeat.
        for (OPNameModel operator : AppData.operatorNameList) {
            if (operator.getOpname().equals(opname)) {
                return operator.getType();
            }
        }
        return "";
    }

    /**
     * When field is null, the method counts matching rows instead of summing a value. A row that
     * lacks the field, or holds text that is not a number, adds 0. For two "Jio" rows with amounts
     * 100 and 50.5, the amount sum is 150.5 and the hit count is 2.
     */
    private static double sum(String opname, String filter, String field) {
        double total = 0;
        // The filter is checked once for the operator name, not per row. An excluded operator
        // gives 0 without scanning.
        if (!isOperatorIncluded(opname, filter)) {
            return total;
        }
        for (JSONObject row : AppData.profitReportRows) {
            if (row.optString("opname").equals(opname)) {
                // Rows match on opname exactly, case included.
                total += field == null ? 1 : row.optDouble(field, 0);
            }
        }
        return total;
    }

    public static double getOperatorAmount(String opname, String filter) {
        return sum(opname, filter, "amount");
    }

    public static double getOperatorProfit(String opname, String filter) {
        return sum(opname, filter, "profit");
    }

    public static int getHitCount(String opname, String filter) {
        // Sums 1.0 per row and casts to int, which stays exact for any row count an int can hold.
        return (int) sum(opname, filter, null);
    }

    /**
     * Sums per listed operator. Rows whose opname is not in operatorNameList never count, and a
     * name listed twice has its rows counted twice.
     */
    public static double getTotalAmount(String filter) {
        double total = 0;
        for (OPNameModel operator : AppData.operatorNameList) {
            total += getOperatorAmount(operator.getOpname(), filter);
        }
        return total;
    }

    /**
     * Walks the same way as getTotalAmount, summing profit instead.
     */
    public static double getTotalProfit(String filter) {
        double total = 0;
        for (OPNameModel operator : AppData.operatorNameList) {
            total += getOperatorProfit(operator.getOpname(), filter);
        }
        return total;
    }
}
