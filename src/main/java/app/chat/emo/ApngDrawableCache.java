/*
 * Shares one FrameAnimationDrawable per emote URL across the process through a single lazily built
 * instance. Every method locks on that instance, so the lookup, factory call and insert in
 * getOrCreate run as one step.
 */
package app.chat.emo;

import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.kkcommon.util.cache.LRUCache;

import app.util3.DebugLogger;

/**
 * Process-wide FrameAnimationDrawable cache keyed by emote URL, capped at 10 entries by the LRU cache.
 */
public class ApngDrawableCache {

    public interface DrawableFactory {
        FrameAnimationDrawable create();
    }

    public LRUCache<String, FrameAnimationDrawable> cache = new LRUCache<>(10);

    public synchronized void clear() {
        cache.clear();
    }

    /**
     * Returns the cached drawable, or builds one with the factory and stores it. A null factory
     * turns this into a plain lookup that may return null, and a factory that returns null also
     * yields null, which is still passed to put.
     */
    public synchronized FrameAnimationDrawable getOrCreate(String emoUrl, DrawableFactory factory) {
        DebugLogger.verbose("APNGDrawableCacheManager", "=====getcache1");
        FrameAnimationDrawable drawable = cache.get(emoUrl);

        if (drawable == null && factory != null) {
            drawable = factory.create();
            put(emoUrl, drawable);
        }
        DebugLogger.verbose("APNGDrawableCacheManager", "=====getcache1");
        return drawable;
    }

    public synchronized void put(String emoUrl, FrameAnimationDrawable drawable) {
        cache.put(emoUrl, drawable);
    }

    public static ApngDrawableCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and INSTANCE built, the first time getInstance reads it.
     */
    public static class SingletonHolder {
        public static ApngDrawableCache INSTANCE = new ApngDrawableCache();
    }

}
