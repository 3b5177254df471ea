package app.function;

/** Supplies a value when asked. */
public interface ValueSupplier<T> {
    T invoke();
}
