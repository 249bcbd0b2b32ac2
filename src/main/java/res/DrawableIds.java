package res;

import com.elralio.com.R;

/** The drawables that the screens and services name. */
public final class DrawableIds {
    public static final int ic_back = R.drawable.ic_back;

    private DrawableIds() {
    }
}
