package app.callback;

/** Told when a countdown has run out. */
public interface OnEndListener {
    void onEnd();
}
