package z8;

import logging.AppLogger;

/** The home screen's short name for AppLogger. */
public class h_2 {
    public static h_2 b() {
        return new h_2();
    }

    public void d(String message) {
        AppLogger.getInstance().log(message);
    }

    public void e(Throwable throwable) {
        AppLogger.getInstance().recordException(throwable);
    }
}
