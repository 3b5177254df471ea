package app.core.view.dialog.alert;

import android.content.DialogInterface;

/** What the buttons of a tip dialog do. */
public class DialogButtons {

    /** A button's action; by default the button only closes the dialog. */
    public interface OnClick {
        default void onClick(DialogInterface dialog) {
        }
    }
}
