package res;

import com.elralio.com.R;

/** The notifications' defaults: ALL is the small icon. */
public final class NotificationDefaults {
    public static final int ALL = R.drawable.ic_notification;

    private NotificationDefaults() {
    }
}
