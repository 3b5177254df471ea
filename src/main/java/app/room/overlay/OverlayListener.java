/*
 * Declares just two no-argument notifications, one for show and one for hide.
 */
package app.room.overlay;

public interface OverlayListener {

    void onShow();
    void onHide();

}
