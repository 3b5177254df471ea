package app.pk.popup;

import app.pk.ui.PkEventListener;

/**
 * Push lifecycle callbacks. onProgress takes the total duration first and the current position
 * second, so keep that argument order when calling or implementing it.
 */
public interface PushEventListener extends PkEventListener {
    /**
     * Callback when the push process begins.
     */
    void onStart();

    /**
     * Called when the push state changes.
     */
    void onStateChanged(int state);

    /**
     * Called when the push stops.
     */
    void onStop();

    /**
     * Callback when the push process is paused.
     */
    void onPause();

    /**
     * Callback of the push progress.
     */
    void onProgress(long totalDuration, long currentPosition);

    /**
     * Callback when the push process resumes.
     */
    void onResume();

    /**
     * Indicates that resources have been released.
     */
    void onRelease();

    /**
     * Indicates an error occurred.
     */
    void onError();

    /**
     * Notifies that the push has completed.
     */
    void onComplete();
}
