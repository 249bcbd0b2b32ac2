/*
 * Holds the enter and exit animation ids as constants; the class is never instantiated.
 */
package res;

import com.elralio.com.R;

/** The screen transitions. */
public final class AnimIds {
    public static final int ENTER_ANIM = R.anim.enter;
    public static final int EXIT_ANIM = R.anim.exit;

    private AnimIds() {
    }
}
