/*
 * Receives notice when something is shown or hidden.
 */
package app.room.overlay;

public interface VisibilityListener {

    void onShown();

    void onHidden();
}
