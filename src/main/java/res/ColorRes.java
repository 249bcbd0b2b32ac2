/*
 * Aliases colour resource ids under their resource names so that callers need not import R. The
 * private constructor stops anyone from creating an instance.
 */
package res;

import com.elralio.com.R;

/** The colours that the screens and services name. */
public final class ColorRes {
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int refresh_color_first = R.color.refresh_color_first;
    public static final int refresh_color_second = R.color.refresh_color_second;
    public static final int refresh_color_third = R.color.refresh_color_third;

    private ColorRes() {
    }
}
