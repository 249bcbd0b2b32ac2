/*
 * Each getInstance call builds a new instance. The inherited request does the posting, and the
 * default read does nothing.
 */
package requests;

import android.content.Context;

/** Requests of the home screen; BaseRequest does the work. */
public class RechargeApi extends BaseRequest {
    private RechargeApi(Context context) {
        super(context);
    }

    public static RechargeApi getInstance(Context context) {
        return new RechargeApi(context);
    }
}
