package res;

import com.elralio.com.R;

/** The drawables that the screens and services name. */
public final class DrawableIds {
    public static final int ic_back = R.drawable.ic_back;
    public static final int beep_icon_attach_external = R.drawable.beep_icon_attach_external;
    public static final int beep_logo_attach_external = R.drawable.beep_logo_attach_external;

    private DrawableIds() {
    }
}
