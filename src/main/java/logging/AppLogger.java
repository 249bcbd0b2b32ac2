/*
 * A singleton over android.util.Log. log writes at info level, and recordException writes at error
 * level with the stack trace, both under the tag AppLogger.
 */
package logging;

import android.util.Log;

/** Writes the app's log lines and caught exceptions to the Android log. */
public final class AppLogger {
    private static final String TAG = "AppLogger";
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded", throwable);
    }
}
