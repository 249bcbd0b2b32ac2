/*
 * Walks a view tree depth first and gives every TextView, including buttons and edit fields, the
 * sans-serif family.
 */
package util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Gives every text of a view tree the app's typeface, keeping bold and italic. */
public final class ViewUtils {
    public static void applyFonts(Activity activity, View root) {
        if (root instanceof TextView) {
            TextView text = (TextView) root;
            // A TextView with no typeface gets NORMAL, and otherwise getStyle carries its bold and
            // italic into the new face.
            text.setTypeface(Typeface.SANS_SERIF, text.getTypeface() == null ? Typeface.NORMAL : text.getTypeface().getStyle());
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Recursion descends only through ViewGroups, so a tree of depth n costs n nested
            // calls.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFonts(activity, group.getChildAt(i));
            }
        }
    }

    private ViewUtils() {
    }
}
