package app.base.common.util.cache;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** Bytes the bitmap's pixels take; 0 for none. */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }
}
