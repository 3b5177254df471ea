package app.callback;

/** Hands two values back to the caller. */
public interface InputCallback<A, B> {
    void invoke(A first, B second);
}
