/*
 * Caches bitmaps keyed by URL in one memory tier and one disk tier. The memory tier is either a
 * size-bounded LRU or a FIFO cache, chosen by Config. The disk cache is a static field, so every
 * instance shares it. The constructor calls init, which opens the disk cache only if none is open
 * yet and builds the chosen memory cache. put fills both tiers, putMemory only memory,
 * loadFromDisk copies disk hits into memory, and getFromMemory never touches disk.
 */
package com.galmeto.kkcommon.util.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.util3.DebugLogger;
import app.base.common.util.cache.BitmapUtil;
import app.base.common.util.cache.DiskCache;
import app.base.common.util.cache.SizedLruCache;
import app.base.common.util.cache.memory.fifo.FifoMemoryCache;

import java.io.File;

public class ImageCache {

    public static final String TAG = "ImageCache";
    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public static DiskCache diskCache;
    public static ImageCache instance;
    public SizedLruCache<String, Bitmap> memoryCache;
    public FifoMemoryCache fifoCache;

    public static String getTag() {
        return TAG;
    }

    public ImageCache(Context context, Config config) {
        init(context, config);
    }

    public static Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    /**
     * The first call builds an LRU instance, and later calls return it unchanged, whatever context
     * they pass.
     */
    public static ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = create(context, CACHE_TYPE.LRU);
        }
        return instance;
    }

    public static ImageCache create(Context context, CACHE_TYPE type) {
        // The name "picture" becomes the disk cache directory through DiskCache.getDiskCacheDir in
        // init.
        final Config config = new Config("picture");
        config.maxMemorySize = 5 * 1024 * 1024;
        Config.setCacheType(config, type);
        return new ImageCache(context, config);
    }

    public void put(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) return;
        // init sets at most one of the two memory caches, so the FIFO branch only does work on
        // FIFO instances; an existing entry is never replaced.
        if (memoryCache != null && memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        } else if (fifoCache != null && fifoCache.get(url) == null) {
            fifoCache.put(url, bitmap);
        }
        // The disk write is checked separately, so a URL already in memory still reaches disk if
        // it is missing there.
        if (diskCache != null && !diskCache.containsKey(url)) {
            diskCache.put(url, bitmap, null);
        }
    }

    public void putMemory(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) return;
        if (memoryCache != null && memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        } else if (fifoCache != null && fifoCache.get(url) == null) {
            fifoCache.put(url, bitmap);
        }
    }

    public Bitmap loadFromDisk(String url) {
        Bitmap bitmap = null;
        if (diskCache != null) {
            bitmap = diskCache.getBitmap(url);
            // On a disk miss the null bitmap is dropped by putMemory's null check.
            putMemory(url, bitmap);
        }
        return bitmap;
    }

    public Bitmap getFromMemory(String url) {
        Bitmap bitmap = null;
        if (memoryCache != null) {
            bitmap = memoryCache.get(url);
        } else if (fifoCache != null) {
            bitmap = (Bitmap) fifoCache.get(url);
        }
        if (bitmap != null) {
            DebugLogger.debug(TAG, "Memory cache hit");
        }
        return bitmap;
    }

    /**
     * init is final because the constructor calls it.
     */
    public final void init(Context context, Config config) {
        File cacheDir = DiskCache.getDiskCacheDir(context, config.name);
        // The disk cache is shared by all instances and only opened once
        if (config.diskEnabled && diskCache == null) {
            diskCache = DiskCache.open(context, cacheDir, config.maxDiskSize);
            if (diskCache != null) {
                // Format and quality apply only when this call opened the disk cache; configs of
                // later instances leave them unchanged.
                diskCache.setCompressParams(config.compressFormat, config.quality);
                if (config.clearDiskOnInit) {
                    diskCache.clearCache();
                }
            }
        }
        if (config.memoryEnabled) {
            if (Config.getCacheType(config) == CACHE_TYPE.FIFO) {
                fifoCache = new FifoMemoryCache(config.maxMemorySize);
            } else {
                // sizeOf returns each bitmap's byte size, so the limit counts bytes: the default 5
                // * 1024 * 1024 is 5,242,880.
                memoryCache = new SizedLruCache<String, Bitmap>(config.maxMemorySize) {

                    @Override
                    public int sizeOf(String key, Bitmap value) {
                        int dynamicSize = BitmapUtil.getBitmapSize(value);
                        // The size is logged in megabytes, e.g. 1,048,576 bytes prints as 1.0M.
                        DebugLogger.debug(TAG, "=======dyn size = " + dynamicSize / 1024d / 1024 + "M");
                        return dynamicSize;
                    }
                };
            }
        }
    }

    public static enum CACHE_TYPE {
        FIFO,
        LRU
    }

    public static class Config {
        public String name;
        public int maxMemorySize = 5 * 1024 * 1024; /* Memory cache size */
        public int maxDiskSize = 10 * 1024 * 1024;  /* Default disk usage size */
        /**
         * Defaults to the outer class's JPEG format.
         */
        public Bitmap.CompressFormat compressFormat = getCompressFormat();
        public int quality = 70;
        public boolean memoryEnabled = true;
        public boolean diskEnabled = true;
        public boolean clearDiskOnInit = false;  /* Whether clear disk cache on start up*/

        public CACHE_TYPE cacheType = CACHE_TYPE.LRU;

        public Config(String name) {
            this.name = name;
        }

        /**
         * Returns the type it assigns.
         */
        public static CACHE_TYPE setCacheType(Config config, CACHE_TYPE type) {
            return config.cacheType = type;
        }

        public static CACHE_TYPE getCacheType(Config config) {
            return config.cacheType;
        }
    }

}
