package app.util3.storage;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/** The app's cache folder and the free space of a storage path. */
public class CacheDirProvider {

    /** The external cache folder when there is one, else the internal one. */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** Bytes free for the app on the storage holding this file, 0 when it cannot be read. */
    public static long freeSpace(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
