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

    private StringIds() {
    }
}
