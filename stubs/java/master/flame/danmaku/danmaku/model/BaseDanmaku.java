// Stand-in for DanmakuFlameMaster (master.flame.danmaku): one comment that flies across the view: its text or picture, look, start time and place on screen.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int padding;
    public byte priority;
    public boolean isLive;
    public boolean isGuest;
    public int userId;
    public int index;
    public Object tag;
    /**
     * A plain millisecond count in this stub, unlike the library, where duration is a Duration
     * object whose value the time checks read.
     */
    public long duration = 4000;
    /** Set by the view while it shows this danmaku. */
    public Object cache;
    int line = -1;
    boolean shown;
    private long time;
    private float left, top, right, bottom;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isTimeOut(long currTime) {
        return currTime - time >= duration;
    }

    public boolean isOutside(long currTime) {
        return currTime < time || isTimeOut(currTime);
    }

    public void layout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
