/*
 * Parses server timestamps in the form yyyy-MM-dd HH:mm:ss and formats them as day, short month
 * and 12-hour time, so a result ends with text such as "08:05 AM".
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the server's timestamps and formats them for the screen. */
public final class DateUtils {
    /**
     * A new SimpleDateFormat is built on every call because that class is not thread-safe. Text
     * that does not match the pattern throws ParseException.
     */
    public static Date parse(String timestamp) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timestamp);
    }

    public static String format(Date date) {
        return new SimpleDateFormat("dd MMM, hh:mm a", Locale.ENGLISH).format(date);
    }

    private DateUtils() {
    }
}
