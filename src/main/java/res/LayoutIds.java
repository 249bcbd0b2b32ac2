package res;

import com.elralio.com.R;

/** The layouts that the screens name. */
public final class LayoutIds {
    public static final int activity_transaction_pin = R.layout.activity_transaction_pin;
    public static final int activity_profit_report = R.layout.activity_profit_report;

    private LayoutIds() {
    }
}
