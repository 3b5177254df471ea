package app.res;

/**
 * Sizes in pixels for the dp and sp values the views set in code; the shorthand names callers use
 * for the same conversions all land here and go through AppUtils.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp(int dp) {
        return AppUtils.dpToPx(dp);
    }

    public static int dpToPx(int dp) {
        return AppUtils.dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return AppUtils.dpToPx(dp);
    }

    public static int toPx(int dp) {
        return AppUtils.dpToPx(dp);
    }

    public static int sp(int sp) {
        return AppUtils.spToPx(sp);
    }

    public static int spToPx(int sp) {
        return AppUtils.spToPx(sp);
    }

    /** A text size given in sp, in pixels. */
    public static int getTextSize(int sp) {
        return AppUtils.spToPx(sp);
    }

    public static int getFontSize(int sp) {
        return AppUtils.spToPx(sp);
    }

    public static int dimenOf(int sp) {
        return AppUtils.spToPx(sp);
    }
}
