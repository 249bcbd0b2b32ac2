/*
 * Decides whether field text is a complete, real calendar date.
 */
package util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

import constants.AppConstants;

/** Checks the text of input fields. */
public final class InputValidator {
    /** True only when the whole text is a real date in AppConstants.DATE_FORMAT. */
    public static boolean isValidDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // Non-lenient parsing rejects dates such as a thirteenth month. The index check rejects
        // trailing text, which parse with a ParsePosition otherwise ignores.
        return format.parse(text, position) != null && position.getIndex() == text.length();
    }

    private InputValidator() {
    }
}
