/*
 * Adds nothing to ProfitHelper; every session step is inherited from it.
 */
package helper;

import android.content.Context;

/** The payment screen's name for the session helper. */
public class AppHelper extends ProfitHelper {
    public AppHelper(Context context) {
        super(context);
    }
}
