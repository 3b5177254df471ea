package app.function;

/** Maps a value of type K to one of type T. */
public interface ValueMapper<T, K> {
    T invoke(K value);
}
