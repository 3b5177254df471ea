package app.live.room.ui;

import app.room.overlay.ThreeStepCallback;

/**
 * What a room guide's buttons act on: the room's overlay callback, which the host forwards to.
 * Exit (finish) is the callback's start step; the audience and share buttons are its failed and
 * completed steps (see BaseGuide.bind).
 */
public abstract class GuideHost implements ThreeStepCallback {
    public ThreeStepCallback callback;

    public GuideHost(ThreeStepCallback callback) {
        this.callback = callback;
    }

    /**
     * Leaves the room without a guide, as the exit button does when no exit guide is due.
     */
    public void finish() {
        onStarted();
    }

    @Override
    public void onStarted() {
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public void onFailed() {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
