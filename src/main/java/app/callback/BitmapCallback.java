package app.callback;

/** Hands a loaded result (a bitmap, a token, a position) back to the caller. */
public interface BitmapCallback<T> {
    void invoke(T value);
}
