/*
 * Static size checks for video layout: how tall a video becomes when scaled to the screen width,
 * and whether its aspect ratio falls inside a fixed wide band.
 */
package app.dynamic.detail;

import android.content.Context;

import app.util3.DisplayUtils;
import app.util2.ScreenUtil;
import app.util3.Util;

public class VideoLayoutUtils {
    public VideoLayoutUtils() {
    }

    public static boolean isHeightExceeding(Context context, int iWidth, int iHeight) {
        if (iWidth == 0 || iHeight == 0) {
            return false;
        }
        // Scales the height by screenWidth / videoWidth. For example, a 720x1280 video on a
        // 1080-wide screen becomes 1280 × 1.5 = 1920 px, which is then compared with the content
        // height minus 138 dp.
        int iRealHeight = Math.round((float) iHeight * ((float) DisplayUtils.getScreenWidth(context) / (float) iWidth));
        int iMaxHeight = getVideoMaxHeight(context);
        return iRealHeight > iMaxHeight;
    }

    public static boolean isWideAspectRatio(int iWidth, int iHeight) {
        // Portrait is never wide. Otherwise the ratio times 100 is truncated and must fall between
        // 160 and 200: 1920x1080 gives 177 and passes, while 1440x1080 gives 133 and fails.
        return iWidth < iHeight ? false : (int) ((double) iWidth / (double) iHeight * 100.0D) <= 200 && (int) ((double) iWidth / (double) iHeight * 100.0D) >= 160;
    }

    public static int getVideoMaxHeight(Context context) {
        int iContentHeight = getContentHeight(context);
        return iContentHeight - Util.dpToPx(138.0F);
    }

    public static int getContentHeight(Context context) {
        return ScreenUtil.getScreenHeight(context) - DisplayUtils.getStatusBarHeightAlt(context) - Util.getNavigationBarHeight(context);
    }
}
