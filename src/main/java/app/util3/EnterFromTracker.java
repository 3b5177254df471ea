package app.util3;

/**
 * Remembers where the last room was opened from (the enterFrom that Util.openRoom is given), so
 * the socket's enter-room message can report it.
 */
public class EnterFromTracker {
    public static final EnterFromTracker instance = new EnterFromTracker();

    public volatile String enterFrom;

    public static EnterFromTracker getInstance() {
        return instance;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public String getEnterFrom() {
        return enterFrom;
    }
}
