/*
 * Gives the view ids looked up by the transaction PIN screen, the profit report and the home
 * screen one name each, grouped by screen, and each constant holds the int of one R.id field. A
 * lookup through one of these constants finds a view only inside a layout that declares the
 * matching id. The lower-case names copy the R field names, and the home screen group uses
 * upper-case names.
 */
package res;

import com.elralio.com.R;

/** The view ids that the screens look up. */
public final class ViewId {
    // transaction PIN screen
    public static final int logo_image = R.id.logo_image;
    public static final int message_text = R.id.message_text;
    public static final int pin_code_view = R.id.pin_code_view;
    public static final int header_title = R.id.header_title;
    public static final int delete_button = R.id.delete_button;
    /**
     * The keypad ids run from keypad_button_1 to keypad_button_10. Adding a key needs a new
     * constant here and the matching id in the PIN layout.
     */
    public static final int keypad_button_1 = R.id.keypad_button_1;
    public static final int keypad_button_2 = R.id.keypad_button_2;
    public static final int keypad_button_3 = R.id.keypad_button_3;
    public static final int keypad_button_4 = R.id.keypad_button_4;
    public static final int keypad_button_5 = R.id.keypad_button_5;
    public static final int keypad_button_6 = R.id.keypad_button_6;
    public static final int keypad_button_7 = R.id.keypad_button_7;
    public static final int keypad_button_8 = R.id.keypad_button_8;
    public static final int keypad_button_9 = R.id.keypad_button_9;
    public static final int keypad_button_10 = R.id.keypad_button_10;

    // profit report
    public static final int toolbar = R.id.toolbar;
    public static final int swipe_refresh = R.id.swipe_refresh;
    public static final int search_open = R.id.search_open;
    public static final int search_close = R.id.search_close;
    public static final int search_layout = R.id.search_layout;
    public static final int search_input = R.id.search_input;
    public static final int period_spinner = R.id.period_spinner;
    public static final int operator_spinner = R.id.operator_spinner;
    public static final int date_layout = R.id.date_layout;
    /**
     * from_date and to_date hold the text of the chosen range. After a period is chosen, the
     * profit report tests read both and expect them in AppConstants.DATE_FORMAT.
     */
    public static final int from_date = R.id.from_date;
    public static final int to_date = R.id.to_date;
    public static final int from_date_picker = R.id.from_date_picker;
    public static final int to_date_picker = R.id.to_date_picker;
    public static final int header_action = R.id.header_action;
    public static final int filter_action = R.id.filter_action;
    public static final int summary_layout = R.id.summary_layout;
    /**
     * total_amount and total_profit show the report's totals as text such as "₹ 350.00". The tests
     * compare that text exactly.
     */
    public static final int total_amount = R.id.total_amount;
    public static final int total_profit = R.id.total_profit;
    public static final int recycler_view = R.id.recycler_view;

    // home screen
    public static final int BANNER_SLIDER = R.id.banner_slider;
    public static final int BILLER_GRID = R.id.biller_grid;
    public static final int BILLER_SECTION = R.id.biller_section;
    public static final int GENERAL_GRID = R.id.general_grid;
    public static final int GENERAL_SECTION = R.id.general_section;
    public static final int INSURANCE_GRID = R.id.insurance_grid;
    public static final int INSURANCE_SECTION = R.id.insurance_section;
    /**
     * The LAST_TEN_ ids are found inside each row view of the last-ten list, not on the fragment's
     * root, and the tests look them up on row views.
     */
    public static final int LAST_TEN_AMOUNT = R.id.last_ten_amount;
    public static final int LAST_TEN_DATE = R.id.last_ten_date;
    public static final int LAST_TEN_LIST = R.id.last_ten_list;
    public static final int LAST_TEN_MOBILE = R.id.last_ten_mobile;
    public static final int LAST_TEN_PROGRESS = R.id.last_ten_progress;
    public static final int LAST_TEN_PROVIDER = R.id.last_ten_provider;
    public static final int LAST_TEN_PROVIDER_IMAGE = R.id.last_ten_provider_image;
    public static final int LAST_TEN_STATUS = R.id.last_ten_status;
    public static final int LINKS_GRID = R.id.links_grid;
    public static final int LINKS_SECTION = R.id.links_section;
    /**
     * The masked account number shows here, for example "XXXXXX5678" for the default test user.
     */
    public static final int MASKED_NUMBER_TEXT = R.id.masked_number_text;
    public static final int MENU_BUTTON = R.id.menu_button;
    public static final int NAME_TEXT = R.id.name_text;
    public static final int NOTICE_LAYOUT = R.id.notice_layout;
    public static final int NOTICE_TEXT = R.id.notice_text;
    /**
     * The badge shows the unread count and turns INVISIBLE, not GONE, once the notifications are
     * read.
     */
    public static final int NOTIFICATION_BADGE = R.id.notification_badge;
    public static final int NOTIFICATION_BUTTON = R.id.notification_button;
    public static final int PROFILE_BUTTON = R.id.profile_button;
    public static final int RECHARGE_GRID = R.id.recharge_grid;
    public static final int RECHARGE_SECTION = R.id.recharge_section;
    public static final int SCROLL_VIEW = R.id.scroll_view;
    /**
     * UPI_OPTIONS_GRID lives in the add-money options dialog, so lookups go through the dialog
     * rather than the home layout.
     */
    public static final int UPI_OPTIONS_GRID = R.id.upi_options_grid;

    /**
     * The private constructor keeps this constants-only holder from being instantiated.
     */
    private ViewId() {
    }
}
