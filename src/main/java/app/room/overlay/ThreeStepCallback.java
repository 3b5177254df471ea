/*
 * Callback told when an operation starts, completes or fails.
 */
package app.room.overlay;

public interface ThreeStepCallback {
    void onStarted();

    void onCompleted();

    void onFailed();
}
