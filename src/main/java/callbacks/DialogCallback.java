/*
 * Both methods do nothing, so a subclass overrides only the event it needs.
 */
package callbacks;

import android.app.Dialog;

/** What a DialogBuilder dialog reports: its button was pressed, or it went away. */
public class DialogCallback {
    public void onConfirm(Dialog dialog) {
    }

    public void onDismiss(Dialog dialog) {
    }
}
