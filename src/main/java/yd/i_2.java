package yd;

import dialogs.AlertType;

/** The home screen's short name for AlertType. */
public class i_2 extends AlertType {
}
