package yd;

import android.content.Context;

import dialogs.DialogBuilder;

/** The home screen's short names for DialogBuilder. */
public class h_2 extends DialogBuilder {
    protected h_2(Context context) {
        super(context);
    }

    public static h_2 b(Context context) {
        return new h_2(context);
    }

    public h_2 c(int type) {
        setType(type);
        return this;
    }

    public h_2 r(String title) {
        setTitle(title);
        return this;
    }

    public h_2 q(String message) {
        setMessage(message);
        return this;
    }

    public h_2 o(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public h_2 C(zd.a_2 callback) {
        show(callback);
        return this;
    }

    public void a() {
        dismiss();
    }
}
