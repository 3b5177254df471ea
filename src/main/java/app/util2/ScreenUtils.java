/*
 * Reads screen sizes from the default display of the app-wide WindowManager, returning -1 when
 * that service is unavailable.
 */
package app.util2;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.galmeto.commonbase.base.LibApplication;

public final class ScreenUtils {
    /**
     * getSize gives the app's usable area, which can leave out system bars, unlike the real size
     * used by the other two methods.
     */
    public static final int getScreenWidth() {
        WindowManager wm = (WindowManager) LibApplication.getSyncInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static final int getScreenHeight() {
        WindowManager wm = (WindowManager) LibApplication.getSyncInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        int currentApiVersion = Build.VERSION.SDK_INT;
        // From API 17 the full physical height is returned; older versions fall back to the usable
        // height.
        if (currentApiVersion >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    public static final int getRealScreenWidth() {
        WindowManager wm = (WindowManager) LibApplication.getSyncInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

}
