/*
 * Declares show and hide notifications, plus onToggle, which carries a boolean isPanel flag.
 */
package app.room.overlay;

public interface PanelCallback {
    void onShow();
    void onToggle(boolean isPanel);

    void onHide();
}
