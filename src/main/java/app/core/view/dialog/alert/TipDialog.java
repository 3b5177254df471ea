package app.core.view.dialog.alert;

import android.app.AlertDialog;

/** A shown tip dialog: a title, a message and up to two buttons. */
public class TipDialog {

    private final AlertDialog dialog;

    TipDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
