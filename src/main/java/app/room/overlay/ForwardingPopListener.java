/*
 * Passes each BannerVisibilityListener callback unchanged to the wrapped delegate, so subclasses
 * override only the calls they need to change.
 */
package app.room.overlay;

public abstract class ForwardingPopListener implements BannerVisibilityListener {
    /**
     * Must be non-null before any callback runs, because every method calls it without a check.
     */
    public BannerVisibilityListener delegate;
    public ForwardingPopListener(BannerVisibilityListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStarted() {
        delegate.onStarted();
    }

    @Override
    public void onCompleted() {
        delegate.onCompleted();
    }

    @Override
    public void onFailed() {
        delegate.onFailed();
    }

    @Override
    public void setPanelVisible(boolean visible) {
        delegate.setPanelVisible(visible);
    }

    @Override
    public void onPanelDismissed() {
        delegate.onPanelDismissed();
    }
}
