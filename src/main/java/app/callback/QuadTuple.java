package app.callback;

/** Hands four values back to the caller. */
public interface QuadTuple<A, B, C, D> {
    void invoke(A first, B second, C third, D fourth);
}
