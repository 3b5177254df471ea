/*
 * Declares refresh, show and hide notifications with no arguments or results.
 */
package app.room.overlay;

public interface OverlayCallback {

    void onRefresh();

    void onShow();
    void onHide();
}
