/*
 * A chained builder for one compression job. with() keeps the application context, and the setters
 * store the path, quality, target folder, filter and listener. compress() does the work on the
 * caller's thread and returns the file or throws. launch() calls onStart on the calling thread,
 * runs compress() on a new thread, and posts onSuccess with the file or onError with the caught
 * exception to the main looper.
 */
package app.core.common.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Re-encodes a picture as JPEG at the given quality into the target folder, off the main thread;
 * a file the filter turns down (a GIF, say) is handed back as it is. The listener hears on the main
 * thread.
 */
public class ImageCompressor {

    /** Which paths get compressed. */
    public interface Filter {
        boolean apply(String path);
    }

    private final Context context;
    private String path;
    /**
     * Passed unchanged to Bitmap.compress as the JPEG quality; it stays 80 unless setQuality
     * changes it.
     */
    private int quality = 80;
    private String targetDir;
    private Filter filter;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        this.path = path;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public ImageCompressor filter(Filter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses now, on the calling thread. */
    public File compress() throws Exception {
        File source = new File(path);
        // With no filter, every path is compressed. When the filter returns false, the source File
        // comes back with no decoding and no copy.
        if (filter != null && !filter.apply(path)) {
            return source;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile gives null for a missing, unreadable or non-image file, and that case ends
        // here as an exception, which launch turns into onError.
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        // A null targetDir falls back to the app's cache folder. If mkdirs cannot make the folder,
        // opening the output stream below throws instead.
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, an underscore, and (int)(Math.random() *
        // 1000), which lies in 0..999, so two calls in the same millisecond rarely share a name.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            // The bitmap is recycled whether the write succeeds or throws, so its pixels are freed
            // either way.
            bitmap.recycle();
        }
        return out;
    }

    public void launch() {
        // The Handler is bound to the main looper, so results reach the listener on the main
        // thread whichever thread called launch.
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        // Each launch starts a fresh thread named image-compress, and compress reads the builder's
        // fields on that thread when it runs.
        new Thread(() -> {
            try {
                final File file = compress();
                main.post(() -> {
                    // The listener field is read when the posted task runs, not when launch was
                    // called.
                    if (listener != null) {
                        listener.onSuccess(file);
                    }
                });
            } catch (final Exception e) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onError(e);
                    }
                });
            }
        }, "image-compress").start();
    }
}
