/*
 * Adds a panel visibility setter and a dismissal notification to ThreeStepCallback.
 */
package app.room.overlay;

public interface BannerVisibilityListener extends ThreeStepCallback {
    void setPanelVisible(boolean visible);
    void onPanelDismissed();
}
