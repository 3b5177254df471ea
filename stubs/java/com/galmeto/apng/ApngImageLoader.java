// Stand-in for the APNG library (com.galmeto.apng): loads an animated PNG (file:, assets:, http(s):) off the main thread into a FrameAnimationDrawable.
package com.galmeto.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.apng.listener.AnimLoadListener;

import ar.com.hjg.pngj.chunks.PngChunkFCTL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApngImageLoader {

    /** playCount plays of the animation (9999: as good as endless), then it stops by itself. */
    public static class LoadOptions {
        public final int playCount;
        public final boolean showLastFrame;
        public final boolean autoPlay;

        public LoadOptions(int playCount, boolean showLastFrame, boolean autoPlay) {
            this.playCount = playCount;
            this.showLastFrame = showLastFrame;
            this.autoPlay = autoPlay;
        }
    }

    private static final ApngImageLoader INSTANCE = new ApngImageLoader();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ApngImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String uri, ImageView view, LoadOptions options, AnimLoadListener listener) {
        final Context context = view.getContext().getApplicationContext();
        worker.execute(() -> {
            FrameAnimationDrawable drawable = null;
            try {
                Uri source = localSource(context, uri);
                Bitmap still;
                try (InputStream in = open(context, source)) {
                    still = BitmapFactory.decodeStream(in);
                }
                if (still != null) {
                    drawable = new FrameAnimationDrawable(context, still, source, options.playCount > 1);
                    drawable.prepare();
                }
            } catch (IOException ignored) {
                // reported below as a failed load
            }
            final FrameAnimationDrawable loaded = drawable;
            main.post(() -> {
                if (loaded == null) {
                    listener.onFailed(uri);
                    return;
                }
                loaded.setPlaybackListener(new Playback(listener, options.playCount));
                listener.attach(view, options.autoPlay);
                listener.onLoaded(loaded);
            });
        });
    }

    /** A remote image is fetched once into the cache folder, so the drawable reads a file. */
    private static Uri localSource(Context context, String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File file = new File(context.getCacheDir(), "apng_" + Integer.toHexString(uri.hashCode()) + ".png");
            if (!file.exists()) {
                try (InputStream in = new URL(uri).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return Uri.fromFile(file);
        }
        return Uri.parse(uri);
    }

    private static InputStream open(Context context, Uri source) throws IOException {
        if ("assets".equals(source.getScheme())) {
            return context.getAssets().open(source.getHost() + source.getPath());
        }
        if ("file".equals(source.getScheme())) {
            return new java.io.FileInputStream(source.getPath());
        }
        return context.getContentResolver().openInputStream(source);
    }

    /** Reports start and end to the listener; a started drawable stops after its plays. */
    private final class Playback implements FrameAnimationDrawable.PlaybackListener, Runnable {
        private final AnimLoadListener listener;
        private final int playCount;
        private FrameAnimationDrawable drawable;

        Playback(AnimLoadListener listener, int playCount) {
            this.listener = listener;
            this.playCount = playCount;
        }

        @Override
        public void onStart(FrameAnimationDrawable d) {
            drawable = d;
            listener.onAnimStart(d);
            main.removeCallbacks(this);
            long period = 0;
            for (PngChunkFCTL info : d.getFrameInfos()) {
                period += 1000L * info.getDelayNum() / info.getDelayDen();
            }
            main.postDelayed(this, Math.max(1, playCount) * Math.max(period, 1));
        }

        @Override
        public void onStop(FrameAnimationDrawable d) {
            main.removeCallbacks(this);
            listener.onAnimEnd(d);
        }

        @Override
        public void run() {
            drawable.stop();
        }
    }
}
