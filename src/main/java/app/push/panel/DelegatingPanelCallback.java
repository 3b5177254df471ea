/*
 * Forwards onExit and onAudience unchanged to the wrapped callback, so subclasses only add their
 * own methods; a null callback fails at the first forwarded call.
 */
package app.push.panel;

/**
 * 推流派生回调
 */
public abstract class DelegatingPanelCallback implements SimplePanelCallback {
    public final SimplePanelCallback delegate;

    public DelegatingPanelCallback(SimplePanelCallback callback) {
        delegate = callback;
    }

    @Override
    public void onExit() {
        delegate.onExit();
    }

    @Override
    public void onAudience() {
        delegate.onAudience();
    }
}
