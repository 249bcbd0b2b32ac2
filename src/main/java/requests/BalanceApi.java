/*
 * Adds only a factory; callers use the inherited post and request with their own paths.
 */
package requests;

import android.content.Context;

/** Requests of the home screen; BaseRequest does the work. */
public class BalanceApi extends BaseRequest {
    private BalanceApi(Context context) {
        super(context);
    }

    public static BalanceApi getInstance(Context context) {
        return new BalanceApi(context);
    }
}
