package app.util3;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.galmeto.commonbase.base.LibApplication;

/**
 * Drops the images held in memory for the chat and the room once their views are gone; the disk
 * cache stays. Safe from any thread: the work runs on the main thread.
 */
public final class CacheUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CacheUtil() {
    }

    public static void clearCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(LibApplication.getAppContext()).clearMemory();
        } else {
            MAIN.post(CacheUtil::clearCache);
        }
    }
}
