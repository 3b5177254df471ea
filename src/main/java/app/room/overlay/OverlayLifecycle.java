/*
 * Start, stop and release callbacks for an overlay.
 */
package app.room.overlay;

public interface OverlayLifecycle {

    void onStart();

    void onStop();

    void onRelease();
}
