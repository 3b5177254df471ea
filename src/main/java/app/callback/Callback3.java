package app.callback;

/** Hands three values back to the caller. */
public interface Callback3<A, B, C> {
    void invoke(A first, B second, C third);
}
