/*
 * Holds one user's place in the mixed picture as ratios of the canvas, which the push engine
 * scales to pixels.
 */
package e.w.e.region;

/**
 * 混流的画布抽象
 *
 */
public class Region {
    /**
     * 用户 ID
     */
    public long uid;
    /**
     * 用户在画布上的相对x坐标比率
     */
    public float x;
    /**
     * 用户在画布上的相对y坐标比率
     */
    public float y;
    /**
     * 用户在画布上的相对宽度比率
     */
    public float width;
    /**
     * 用户在画布上的相对高度比率
     */
    public float height;
    /**
     * UI 层级
     */
    public int layer = -1;

    /**
     * Compares by uid alone, so list lookups find a user's region whatever its position or size.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Region) {
            return uid == ((Region) obj).uid;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        return "Region: { " +
                "uid : " + uid +
                ", x : " + x + ", y : " + y + ", w : " + width + ", h : " + height +
                " }";
    }
}
