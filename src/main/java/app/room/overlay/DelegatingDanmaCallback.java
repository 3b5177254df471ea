/*
 * Abstract base that forwards each OverlayLifecycle call to the wrapped delegate unchanged.
 * Subclasses override only the calls they change, and a null delegate fails on the first forwarded
 * call.
 */
package app.room.overlay;

public abstract class DelegatingDanmaCallback implements OverlayLifecycle {

    public OverlayLifecycle delegate ;

    public DelegatingDanmaCallback(OverlayLifecycle delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public void onRelease() {
        delegate.onRelease();
    }
}
