/*
 * Holds a context, two loading-state flags, a creation time in milliseconds and a requested image
 * size that starts at 100 by 100.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

public class GlideCacheReader {

    public final Context context;
    public boolean isReady = false;
    public boolean isLoading = false;
    public long lastTime = System.currentTimeMillis();
    /**
     * volatile makes a newly assigned ImageSize visible to other threads; its width and height are
     * plain ints without that guarantee.
     */
    public volatile ImageSize imageSize;

    public GlideCacheReader(Context context) {
        this.context = context;
        imageSize = new ImageSize(100, 100);
    }


    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
