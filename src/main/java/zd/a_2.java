package zd;

import android.app.Dialog;

import callbacks.DialogCallback;

/** The home screen's short name for DialogCallback: b runs on confirm. */
public class a_2 extends DialogCallback {
    @Override
    public void onConfirm(Dialog dialog) {
        b(dialog);
    }

    public void b(Dialog dialog) {
    }
}
