/*
 * Shares complete per-frame drawable lists for animated emotes by URL across the process, in an
 * LRUCache sized 10 behind a lazily built single instance. putIfAbsent keeps the first list stored
 * for a URL, so later lists for that URL are dropped. Every method locks on the instance.
 */
package app.chat.emo;

import android.graphics.drawable.BitmapDrawable;

import com.galmeto.kkcommon.util.cache.LRUCache;

import java.util.ArrayList;

public class FrameDrawableCache {

    public LRUCache<String, ArrayList<BitmapDrawable>> cache = new LRUCache<>(10);

    public synchronized void clear() {
        cache.clear();
    }

    public synchronized ArrayList<BitmapDrawable> get(String emoUrl) {
        return cache.get(emoUrl);
    }

    public synchronized void putIfAbsent(String emoUrl, ArrayList<BitmapDrawable> drawables) {
        if (!cache.containsKey(emoUrl)) {
            cache.put(emoUrl, drawables);
        }
    }

    public static FrameDrawableCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static FrameDrawableCache INSTANCE = new FrameDrawableCache();
    }

}
