/*
 * Integer codes that DialogBuilder.show compares to choose the header colour and whether a spinner
 * shows.
 */
package dialogs;

/** The kinds of DialogBuilder dialog. */
public class AlertType {
    public static final int PROGRESS = 0;
    public static final int ALERT = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;
}
