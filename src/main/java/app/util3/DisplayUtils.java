/*
 * Reads screen sizes in pixels. The full display height and the status bar height come from
 * reflection and fall back to a fixed value when it fails. The width comes straight from the
 * default display's metrics.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {

    /**
     * 获取的是物理像素 可以用来判断是否有底部栏
     * 如果当前高度  != 显示器的高度 就有底部栏
     */
    public static int getRealScreenHeight(Context context) {
        // The context must be an Activity. The cast sits outside the try, so any other Context
        // throws instead of returning 0.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the size available to the app, which can be smaller than the physical
        // display.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels ;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds the resource id of the internal dimension, which is turned into text
            // and parsed back to an int. Any failure leaves the result at 0.
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getStatusBarHeightAlt(Context context) {
        // The result starts at -1 rather than 0, so a caller can tell a failed lookup from a real
        // height.
        int result = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resid = (int) field.get(o);
            result = context.getResources().getDimensionPixelSize(resid);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
