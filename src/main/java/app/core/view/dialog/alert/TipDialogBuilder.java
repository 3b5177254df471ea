/*
 * The setters only store values and return the builder, so calls can be chained in any order.
 * Nothing appears until show(), which copies the stored values into an AlertDialog.Builder, shows
 * it and wraps the result. A builder can call show() again, and each call opens a new dialog.
 */
package app.core.view.dialog.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/**
 * Builds and shows a TipDialog on an activity; show() returns null when there is no live activity.
 */
public class TipDialogBuilder {

    private Activity activity;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * Cancelable by default, so the back key closes the dialog unless setCancelable(false) is
     * called.
     */
    private boolean cancelable = true;
    private DialogButtons.OnClick confirmListener;
    private DialogButtons.OnClick cancelListener;

    public TipDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public TipDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public TipDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TipDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TipDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipDialogBuilder setConfirmListener(DialogButtons.OnClick listener) {
        this.confirmListener = listener;
        return this;
    }

    public TipDialogBuilder setCancelListener(DialogButtons.OnClick listener) {
        this.cancelListener = listener;
        return this;
    }

    public TipDialog show() {
        // A finishing or destroyed activity can no longer host a window, and showing a dialog on
        // it could throw. The null return tells the caller that nothing appeared.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // TextUtils.isEmpty treats null and "" alike, so a text that was never set or is empty
        // leaves that button out.
        if (!TextUtils.isEmpty(confirmText)) {
            // AlertDialog dismisses itself after a button click, so a null listener still closes
            // the dialog. A set listener receives the dialog first.
            builder.setPositiveButton(confirmText, (dialog, which) -> {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog);
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog);
                }
            });
        }
        // builder.show() creates and shows the dialog in one call, and the wrapper exposes only
        // isShowing and dismiss.
        return new TipDialog(builder.show());
    }
}
