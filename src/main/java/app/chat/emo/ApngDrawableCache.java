package app.chat.emo;

import com.galmeto.kkcommon.util.cache.LRUCache;

import app.util3.Logger2;
import app.util3.anim.AnimDrawable;

/**
 * Process-wide AnimDrawable cache keyed by emote URL, capped at 10 entries by the LRU cache.
 */
public class ApngDrawableCache {

    public interface DrawableFactory {
        AnimDrawable create();
    }

    public LRUCache<String, AnimDrawable> cache = new LRUCache<>(10);

    public synchronized void clear() {
        cache.clear();
    }

    /**
     * Returns the cached drawable, or builds one with factory and stores it. A null factory, or a
     * factory that returns null, gives null. Synchronized so the lookup and the store happen as
     * one step.
     */
    public synchronized AnimDrawable getOrCreate(String emoUrl, DrawableFactory factory) {
        Logger2.verbose("APNGDrawableCacheManager", "=====getcache1");
        AnimDrawable drawable = cache.get(emoUrl);

        if (drawable == null && factory != null) {
            drawable = factory.create();
            put(emoUrl, drawable);
        }
        Logger2.verbose("APNGDrawableCacheManager", "=====getcache1");
        return drawable;
    }

    public synchronized void put(String emoUrl, AnimDrawable drawable) {
        cache.put(emoUrl, drawable);
    }

    public static ApngDrawableCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static ApngDrawableCache INSTANCE = new ApngDrawableCache();
    }

}
