/*
 * The setters fill the fields and return the builder, so calls chain. show then builds a new
 * Dialog from the dialog_alert layout and keeps it in the dialog field, so dismiss acts on the
 * most recent dialog shown. Each getInstance call gives a separate builder. If show is called
 * again, the field is replaced, and dismiss then reaches only the newest dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elralio.com.R;

import callbacks.DialogCallback;

/**
 * Builds and shows the app's dialog: a coloured band that tells the type, a title, a message and
 * an OK button, or a spinner for PROGRESS. OK reports onConfirm and closes the dialog; every way
 * of closing it reports onDismiss.
 */
public class DialogBuilder {
    private final Context context;
    /**
     * By default the builder makes an ALERT with an empty title and message that the user can
     * cancel.
     */
    private int type = AlertType.ALERT;
    private String title = "";
    private String message = "";
    private boolean cancelable = true;
    /**
     * This stays null until show runs, and dismiss checks for that.
     */
    private Dialog dialog;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder getInstance(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder show(final DialogCallback callback) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCancelable(cancelable);
        // Any code other than SUCCESS, FAILED or PROGRESS falls through to the alert colour, so
        // setType(7) gives dialog_alert.
        int colour = type == AlertType.SUCCESS ? R.color.dialog_success
                : type == AlertType.FAILED ? R.color.dialog_failed
                : type == AlertType.PROGRESS ? R.color.dialog_progress : R.color.dialog_alert;
        dialog.findViewById(R.id.dialog_header).setBackgroundColor(context.getColor(colour));
        // PROGRESS swaps the OK button for the spinner. Such a dialog closes only by cancelling,
        // if it is cancelable, or through dismiss.
        boolean progress = type == AlertType.PROGRESS;
        dialog.findViewById(R.id.dialog_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
        View ok = dialog.findViewById(R.id.dialog_ok);
        ok.setVisibility(progress ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, so the callback sees the dialog still open.
                // onDismiss then follows through the dismiss listener.
                callback.onConfirm(dialog);
                dialog.dismiss();
            }
        });
        // Captured here so that onDismiss reports this dialog even after a later show replaces the
        // field.
        final Dialog shown = dialog;
        dialog.setOnDismissListener(d -> callback.onDismiss(shown));
        dialog.show();
        return this;
    }

    /**
     * Does nothing before show has run or once the dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
