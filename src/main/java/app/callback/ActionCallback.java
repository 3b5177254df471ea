package app.callback;

/** Runs an action the caller handed in. */
public interface ActionCallback {
    void invoke();
}
