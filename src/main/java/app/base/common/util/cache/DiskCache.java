package app.base.common.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import app.util3.DebugLogger;

/**
 * Bitmaps kept as files in one folder, one file per key (named by the key's hash). When the
 * folder grows past maxSize bytes the least recently written or read files are deleted.
 */
public class DiskCache {
    public static final String TAG = "DiskCache";

    public final File dir;
    public final long maxSize;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public int quality = 70;

    public DiskCache(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    /** The cache folder: the app's cache folder plus name. */
    public static File getDiskCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /** The cache in dir, or null when dir cannot be made. */
    public static DiskCache open(Context context, File dir, long maxSize) {
        if (!dir.exists() && !dir.mkdirs()) {
            DebugLogger.info(TAG, "cannot create " + dir);
            return null;
        }
        return new DiskCache(dir, maxSize);
    }

    public void setCompressParams(Bitmap.CompressFormat format, int quality) {
        this.compressFormat = format;
        this.quality = quality;
    }

    public File fileFor(String key) {
        return new File(dir, "cache_" + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public boolean containsKey(String key) {
        return fileFor(key).exists();
    }

    /** Writes the bitmap under key, in format (null: the cache's own format). */
    public synchronized void put(String key, Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = fileFor(key);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(format == null ? compressFormat : format, quality, out);
        } catch (Exception e) {
            DebugLogger.info(TAG, "put failed " + key + " " + e);
            file.delete();
            return;
        }
        trim();
    }

    /** The bitmap under key, or null. */
    public Bitmap getBitmap(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getPath());
    }

    public synchronized void clearCache() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public final void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
