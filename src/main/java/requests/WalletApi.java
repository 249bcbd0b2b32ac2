/*
 * Inherits post and request unchanged; getInstance is the only way to build one outside the class.
 */
package requests;

import android.content.Context;

/** Requests of the home screen; BaseRequest does the work. */
public class WalletApi extends BaseRequest {
    private WalletApi(Context context) {
        super(context);
    }

    public static WalletApi getInstance(Context context) {
        return new WalletApi(context);
    }
}
