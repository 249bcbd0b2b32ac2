/*
 * Holds the app's shared strings and a few mutable static hooks. The mutable fields link screens
 * at run time: DashboardActivity sets GLOBAL_ACTION_LISTENER to itself, and NotificationActivity
 * reads it. Server paths, request keys, push keys and operator types are plain strings that must
 * match what the server sends and expects. Several constants share one value, such as API_LAST10
 * and REQUEST_LAST_TEN, so either name gives the same text.
 */
package constants;

import helper.ProfitHelper;
import listener.ActionListener;
import listener.ProfitResultCallback;

import java.util.Map;

/**
 * Keys, codes and paths the screens and services share. The URL constants are paths that the
 * request classes join to ProfitHelper.getBaseUrl().
 */
public final class AppConstants {

    /**
     * A compile-time constant, so any branch on it is fixed when the app is built.
     */
    public static final boolean DEBUG = false;

    // app-wide listeners: the home screen answers replies sent without a listener, the dashboard takes commands
    public static ActionListener GLOBAL_ACTION_LISTENER;
    /**
     * Holds whatever callback was set last until another replaces it.
     */
    public static ProfitResultCallback GLOBAL_RESPONSE_LISTENER;
    /**
     * Null until something assigns it, so callers must check it before calling track.
     */
    public static EventTracker eventTracker;
    /**
     * A plain static flag, readable and writable from anywhere, that starts false.
     */
    public static boolean showProgress = false;

    /** Optional analytics hook; nothing sets it unless an analytics service is added. */
    public interface EventTracker {
        void track(ProfitHelper helper, String event, String value, Map<String, String> extras);
    }

    // server paths
    public static final String LOGIN_URL = "login";
    public static final String REQUEST_WALLET_INFO = "wallet";
    public static final String REQUEST_NOTIFICATIONS = "notifications";
    public static final String REQUEST_BALANCE = "balance";
    public static final String REQUEST_PROFILE = "profile";
    public static final String REQUEST_LAST_TEN = "last-ten";
    /**
     * Another name for REQUEST_LAST_TEN with the same value, so both reach the same path.
     */
    public static final String API_LAST10 = REQUEST_LAST_TEN;
    public static final String RECHARGE_URL = "recharge";
    public static final String PROFIT_REPORT_URL = "profit-report";
    /**
     * One order path per gateway. The names after "order/" match those that the UsingUPIActivity
     * screens send: "payumoney", "icici", "mrobo" and "tezupi".
     */
    public static final String URL_PAYUMONEY = "order/payumoney";
    public static final String URL_ICICI = "order/icici";
    public static final String URL_MROBO = "order/mrobo";
    public static final String URL_TEZUPI = "order/tezupi";

    // links opened outside the app
    public static final String URL_WEB_SITE = "https://example.com/";
    public static final String URL_SUPPORT_CALL_TEMPLATE = "https://example.com/support?customer=TEXT";
    public static final String URL_SUPPORT_EMAIL = "mailto:support@example.com";

    // request parameters
    public static final String KEY_TYPE = "type";
    /**
     * KEY_MOBILE carries the mobile number in LoginPageActivity's sign-in request, next to
     * KEY_PASSWORD below.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_CUSTOMER_MOBILE = "customer_mobile";
    public static final String KEY_FIELD1 = "field1";
    public static final String KEY_FIELD2 = "field2";
    public static final String KEY_FIELD3 = "field3";
    public static final String KEY_FIELD4 = "field4";
    public static final String KEY_FIELD5 = "field5";
    public static final String KEY_FIELD6 = "field6";
    public static final String KEY_FIELD7 = "field7";
    public static final String KEY_FIELD8 = "field8";
    public static final String KEY_FIELD9 = "field9";
    public static final String KEY_FIELD10 = "field10";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_TEXT = "text";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_PIN = "pin";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_REFERENCE = "reference";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_PASSWORD = "password";
    /**
     * Some keys share a value with another constant, such as PARAM_SOURCE with KEY_SOURCE and
     * PARAM_TYPE with KEY_TYPE, so either name yields the same request key.
     */
    public static final String PARAM_SESSION = "session";
    public static final String PARAM_START = "start";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_FROM_DATE = "from_date";
    public static final String PARAM_TO_DATE = "to_date";
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_ACCOUNT_ID = "account_id";
    public static final String PARAM_TYPE = "type";
    /**
     * CHANNEL_APP, SOURCE_APP and SOURCE_VALUE are all "APP", while SOURCE_ANDROID differs.
     */
    public static final String CHANNEL_APP = "APP";
    public static final String SOURCE_APP = "APP";
    public static final String SOURCE_ANDROID = "ANDROID";
    public static final String SOURCE_VALUE = "APP";
    public static final String TYPE_DEFAULT = "LAST10";
    public static final String DEFAULT_STATUS = "ALL";
    public static final String DEFAULT_TYPE = "ALL";

    // transaction types that send only mobile, amount, operator, field1 and field2
    public static final String TYPE_BILL = "BILL";
    public static final String TYPE_TRANSFER = "TRANSFER";
    public static final String TYPE_PAYOUT = "PAYOUT";

    // push message data keys
    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_TTS_ENABLED = "tts";
    public static final String KEY_TTS_MESSAGE = "tts_message";
    public static final String KEY_EMAIL_ID = "email";
    public static final String KEY_SUBSCRIPTION_DATE = "subscription_date";
    public static final String KEY_REMINDER = "reminder";
    public static final String CHANNEL_NAME_SUFFIX = "(Elralio)";
    /**
     * The package name of Google's text-to-speech engine on Android.
     */
    public static final String TTS_ENGINE = "com.google.android.tts";
    /**
     * BCP 47 language tags for English and for Hindi, both as used in India.
     */
    public static final String LANGUAGE_DEFAULT = "en-IN";
    public static final String LANGUAGE_ALTERNATE = "hi-IN";

    // operator types of the profit report filter
    public static final String PROVIDER_PREPAID = "PREPAID";
    public static final String PROVIDER_DTH = "DTH";
    public static final String PROVIDER_POSTPAID = "POSTPAID";
    public static final String PROVIDER_ELECTRICITY = "ELECTRICITY";
    public static final String PROVIDER_LANDLINE = "LANDLINE";

    // operator types handed to the operator list
    public static final String OPERATOR_TYPE_LANDLINE = "LANDLINE";
    public static final String OPERATOR_TYPE_DATA_CARD = "DATACARD";
    public static final String OPERATOR_TYPE_DTH = "DTH";
    public static final String OPERATOR_TYPE_FASTAG = "FASTAG";
    public static final String OPERATOR_TYPE_CABLE = "CABLE";
    public static final String OPERATOR_TYPE_LIFE_INSURANCE = "LIFEINSURANCE";
    public static final String OPERATOR_TYPE_HEALTH_INSURANCE = "HEALTHINSURANCE";
    public static final String OPERATOR_TYPE_ELECTRICITY = "ELECTRICITY";
    public static final String OPERATOR_TYPE_GAS = "GAS";
    public static final String OPERATOR_TYPE_WATER = "WATER";
    public static final String OPERATOR_TYPE_POSTPAID = "POSTPAID";
    public static final String OPERATOR_TYPE_BROADBAND = "BROADBAND";
    public static final String OPERATOR_TYPE_MUNICIPAL = "MUNICIPAL";
    public static final String OPERATOR_TYPE_EDUCATION = "EDUCATION";
    public static final String OPERATOR_TYPE_TOLL = "TOLL";
    public static final String OPERATOR_TYPE_METRO = "METRO";
    public static final String OPERATOR_TYPE_CREDIT_CARD = "CREDITCARD";
    public static final String OPERATOR_TYPE_LOAN = "LOAN";
    public static final String OPERATOR_TYPE_CHALLAN = "CHALLAN";
    public static final String OPERATOR_TYPE_PREMIUM = "PREMIUM";
    public static final String OPERATOR_TYPE_MUTUAL_FUND = "MUTUALFUND";
    public static final String OPERATOR_TYPE_PENSION = "PENSION";
    public static final String BILL_PAYMENT = "BILLPAYMENT";
    public static final String DTH_BILL = "DTHBILL";
    public static final String ELECTRICITY_BILL = "ELECTRICITYBILL";
    public static final String GAS_BILL = "GASBILL";
    public static final String WATER_BILL = "WATERBILL";
    public static final String INSURANCE_BILL = "INSURANCEBILL";

    // intent extras
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PARAM = "param";
    public static final String EXTRA_BILLER_CODE = "biller_code";
    public static final String EXTRA_BILLER_NAME = "biller_name";
    public static final String EXTRA_BILLER_CATEGORY = "biller_category";
    /**
     * The underscore at the end separates the prefix from whatever is joined after it.
     */
    public static final String BBPS_PREFIX = "bbps_";
    public static final String BBPS_LABEL = "BBPS";
    public static final String TAB_TITLE_BBPS = "BBPS";

    // transaction statuses and their colours
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_REFUNDED = "REFUNDED";
    /**
     * Each colour is "#RRGGBB" text that Color.parseColor accepts, one for each status above in
     * the same order.
     */
    public static final String COLOR_SUCCESS = "#2E7D32";
    public static final String COLOR_PENDING = "#EF6C00";
    public static final String COLOR_FAILED = "#C62828";
    public static final String COLOR_REFUNDED = "#1565C0";

    /**
     * A SimpleDateFormat pattern: a four-digit year, a two-digit month and a two-digit day,
     * separated by hyphens.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * The same digit layout as DATE_FORMAT followed by a 24-hour time, with every field zero.
     */
    public static final String NO_TIMESTAMP = "0000-00-00 00:00:00";
    /**
     * Ends in a space, so ProfitAdapter's CURRENCY_SYMBOL plus amount leaves a gap before the
     * number.
     */
    public static final String CURRENCY_SYMBOL = "\u20B9 ";
    public static final String LOADING_MESSAGE = "Loading...";
    /**
     * Both image constants are ".png", so a name joined with either gets the same ending.
     */
    public static final String IMAGE_EXTENSION = ".png";
    public static final String IMAGE_KEY_SUFFIX = ".png";
    public static final String LOGIN_FAILED_STATE = "LOGIN FAILED";

    // payments
    public static final String MERCHANT_ID = "ELRALIO";
    public static final String PAYMENT_REF_PREFIX = "ELR";
    public static final String PAYMENT_CANCELLED_MESSAGE = "Checking the payment status...";

    /**
     * The private constructor keeps the class from being instantiated; every member is reached
     * statically.
     */
    private AppConstants() {
    }
}
