package app.shared.common.lifecycle;

/** An activity whose lifecycle callback styles its window: the status bar colour it wants. */
public interface ActivityHost {
    int getStatusBarColor();
}
