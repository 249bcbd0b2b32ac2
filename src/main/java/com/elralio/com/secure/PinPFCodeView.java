/*
 * Keeps the typed PIN in a StringBuilder. After every change it shows one mark per character and
 * returns the length. For example, four inputs give length 4, a fifth input is ignored and still
 * returns 4, and a delete then returns 3.
 */
package com.elralio.com.secure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Holds a PIN of up to four characters and shows one dot for each. */
public class PinPFCodeView extends TextView {
    public static final int LENGTH = 4;
    private final StringBuilder code = new StringBuilder();

    public PinPFCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a key while there is room; returns the new length. */
    public int input(String key) {
        if (code.length() < LENGTH) {
            code.append(key);
        }
        return show();
    }

    /** Removes the last key; returns the new length. */
    public int delete() {
        // Deleting from an empty PIN changes nothing and returns 0.
        if (code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
        }
        return show();
    }

    public void clearCode() {
        code.setLength(0);
        show();
    }

    public String getCode() {
        return code.toString();
    }

    private int show() {
        setText("\u25CF".repeat(code.length()));
        return code.length();
    }
}
