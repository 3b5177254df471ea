package app.util3;

/**
 * Where the user came from when entering the current room (a channel action such as
 * "Home.Floating.FirstRecommend"). The room activity sets it on entry; the enter-room socket
 * message sends it on.
 */
public class EnterFromTracker {
    private static final EnterFromTracker INSTANCE = new EnterFromTracker();

    private volatile String enterFrom;

    public static EnterFromTracker getInstance() {
        return INSTANCE;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public String getEnterFrom() {
        return enterFrom;
    }
}
