/*
 * Base for callbacks that pass each of the three steps on to a wrapped callback, so subclasses
 * override only the steps they change. The delegate must not be null.
 */
package app.room.overlay;

public abstract class ForwardingThreeStepCallback implements ThreeStepCallback {
    public ThreeStepCallback delegate;

    public ForwardingThreeStepCallback(ThreeStepCallback callback) {
        this.delegate = callback;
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
}
