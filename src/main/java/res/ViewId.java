package res;

import com.elralio.com.R;

/** The view ids that the screens look up. */
public final class ViewId {
    // transaction PIN screen
    public static final int logo_image = R.id.logo_image;
    public static final int message_text = R.id.message_text;
    public static final int pin_code_view = R.id.pin_code_view;
    public static final int header_title = R.id.header_title;
    public static final int delete_button = R.id.delete_button;
    public static final int keypad_button_1 = R.id.keypad_button_1;
    public static final int keypad_button_2 = R.id.keypad_button_2;
    public static final int keypad_button_3 = R.id.keypad_button_3;
    public static final int keypad_button_4 = R.id.keypad_button_4;
    public static final int keypad_button_5 = R.id.keypad_button_5;
    public static final int keypad_button_6 = R.id.keypad_button_6;
    public static final int keypad_button_7 = R.id.keypad_button_7;
    public static final int keypad_button_8 = R.id.keypad_button_8;
    public static final int keypad_button_9 = R.id.keypad_button_9;
    public static final int keypad_button_10 = R.id.keypad_button_10;

    private ViewId() {
    }
}
