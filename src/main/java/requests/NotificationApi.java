/*
 * Only a factory over BaseRequest; each getInstance call makes a new object holding the
 * application context.
 */
package requests;

import android.content.Context;

/** Requests of the home screen; BaseRequest does the work. */
public class NotificationApi extends BaseRequest {
    private NotificationApi(Context context) {
        super(context);
    }

    public static NotificationApi getInstance(Context context) {
        return new NotificationApi(context);
    }
}
