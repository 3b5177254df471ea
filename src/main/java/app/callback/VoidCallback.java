package app.callback;

/** Tells the caller that something happened. */
public interface VoidCallback {
    void invoke();
}
