package app.callback;

/** Hands one value back to the caller. */
public interface ValueCallback<T> {
    void invoke(T value);
}
