/*
 * Gives the layout resources that the screens inflate one name each, and each constant holds the
 * same int as its R.layout field.
 */
package res;

import com.elralio.com.R;

/** The layouts that the screens name. */
public final class LayoutIds {
    public static final int activity_transaction_pin = R.layout.activity_transaction_pin;
    public static final int activity_profit_report = R.layout.activity_profit_report;
    public static final int HOME_FRAGMENT = R.layout.fragment_home;
    public static final int DIALOG_UPI_OPTIONS = R.layout.dialog_upi_options;
    public static final int ITEM_LAST_TEN = R.layout.item_last_ten;

    private LayoutIds() {
    }
}
