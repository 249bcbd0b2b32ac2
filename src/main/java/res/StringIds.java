package res;

import com.elralio.com.R;

/** The strings that the screens and services name. */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int alert_title = R.string.alert_title;
    public static final int enter_pin_title = R.string.enter_pin_title;
    public static final int network_error_message = R.string.network_error_message;

    private StringIds() {
    }
}
