/*
 * Gives the string resources that the screens and services use one name each, and each constant
 * holds the int of one R.string field, so callers can name strings here instead of in R. Some
 * resources have two names: TITLE_ALERT and alert_title hold the same id, and so do
 * MESSAGE_NO_INTERNET and network_error_message. Editing one of those resources therefore changes
 * the text under both names.
 */
package res;

import com.elralio.com.R;

/** The strings that the screens and services name. */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int alert_title = R.string.alert_title;
    public static final int enter_pin_title = R.string.enter_pin_title;
    public static final int network_error_message = R.string.network_error_message;
    public static final int profit_report = R.string.profit_report;
    public static final int something_went_wrong = R.string.something_went_wrong;
    public static final int network_unavailable = R.string.network_unavailable;
    public static final int sending_beep_message_from_your_friend = R.string.sending_beep_message_from_your_friend;
    public static final int sending_audiochat_message_from_friend = R.string.sending_audiochat_message_from_friend;

    // home screen
    public static final int TITLE_DTH = R.string.title_dth;
    /**
     * Each title resolves to whatever its resource holds, so a screen or test that compares
     * against text such as "DTH" depends on the resource text and not on the constant's name.
     */
    public static final int TITLE_FASTAG = R.string.title_fastag;
    public static final int TITLE_CABLE = R.string.title_cable;
    public static final int TITLE_BILL_PAYMENT = R.string.title_bill_payment;
    public static final int TITLE_DTH_BILL = R.string.title_dth_bill;
    public static final int TITLE_ELECTRICITY_BILL = R.string.title_electricity_bill;
    public static final int TITLE_GAS_BILL = R.string.title_gas_bill;
    public static final int TITLE_WATER_BILL = R.string.title_water_bill;
    public static final int TITLE_INSURANCE_BILL = R.string.title_insurance_bill;
    public static final int TITLE_LIFE_INSURANCE = R.string.title_life_insurance;
    public static final int TITLE_HEALTH_INSURANCE = R.string.title_health_insurance;
    public static final int TITLE_ELECTRICITY = R.string.title_electricity;
    public static final int TITLE_GAS = R.string.title_gas;
    public static final int TITLE_WATER = R.string.title_water;
    public static final int TITLE_POSTPAID = R.string.title_postpaid;
    public static final int TITLE_BROADBAND = R.string.title_broadband;
    public static final int TITLE_MUNICIPAL = R.string.title_municipal;
    public static final int TITLE_EDUCATION_FEE = R.string.title_education_fee;
    public static final int TITLE_TOLL = R.string.title_toll;
    public static final int TITLE_METRO = R.string.title_metro;
    public static final int TITLE_CREDIT_CARD = R.string.title_credit_card;
    public static final int TITLE_LOAN = R.string.title_loan;
    public static final int TITLE_CHALLAN = R.string.title_challan;
    public static final int TITLE_INSURANCE_PREMIUM = R.string.title_insurance_premium;
    public static final int TITLE_MUTUAL_FUND = R.string.title_mutual_fund;
    public static final int TITLE_PENSION = R.string.title_pension;
    public static final int TITLE_BALANCE = R.string.title_balance;
    public static final int TITLE_ADD_MONEY = R.string.title_add_money;
    public static final int TITLE_REFER_EARN = R.string.title_refer_earn;
    public static final int TITLE_MOBILE_RECHARGE = R.string.title_mobile_recharge;
    public static final int TITLE_LANDLINE = R.string.title_landline;
    public static final int TITLE_DATA_CARD = R.string.title_data_card;
    public static final int TITLE_OPEN_WEBSITE = R.string.title_open_website;
    public static final int TITLE_CALL_SUPPORT = R.string.title_call_support;
    public static final int TITLE_EMAIL_SUPPORT = R.string.title_email_support;
    public static final int TITLE_CHECK_BALANCE = R.string.title_check_balance;
    /**
     * TITLE_ALERT is the same id as alert_title above, under the home screen's upper-case naming.
     */
    public static final int TITLE_ALERT = R.string.alert_title;
    /**
     * MESSAGE_NO_INTERNET is the same id as network_error_message, so both names show the same
     * message.
     */
    public static final int MESSAGE_NO_INTERNET = R.string.network_error_message;
    public static final int TITLE_SUCCESS = R.string.title_success;

    /**
     * The private constructor keeps this constants-only holder from being instantiated.
     */
    private StringIds() {
    }
}
