package app.base.common.util.cache;

import android.util.LruCache;

/**
 * A memory cache limited by the total of sizeOf over its entries (1 per entry unless overridden);
 * the least recently used entries go first.
 */
public class SizedLruCache<K, V> extends LruCache<K, V> {

    public SizedLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(K key, V value) {
        return 1;
    }
}
