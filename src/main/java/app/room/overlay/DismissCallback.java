/*
 * Declares three no-argument notifications: shown, hidden and dismissed.
 */
package app.room.overlay;

public interface DismissCallback {

    void onShow();
    void onHide();
    void onDismiss();

}
