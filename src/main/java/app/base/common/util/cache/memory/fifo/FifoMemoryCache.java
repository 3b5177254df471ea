package app.base.common.util.cache.memory.fifo;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.base.common.util.cache.BitmapUtil;

/**
 * A memory cache of bitmaps limited by their total byte size; when full, the entries put first are
 * dropped first, however often they were read.
 */
public class FifoMemoryCache {
    public final int maxSize;
    public int size;
    public final LinkedHashMap<String, Bitmap> entries = new LinkedHashMap<>();

    public FifoMemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        Bitmap old = entries.remove(key);
        if (old != null) {
            size -= BitmapUtil.getBitmapSize(old);
        }
        entries.put(key, bitmap);
        size += BitmapUtil.getBitmapSize(bitmap);
        Iterator<Map.Entry<String, Bitmap>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Bitmap> first = it.next();
            if (first.getKey().equals(key)) {
                break;
            }
            size -= BitmapUtil.getBitmapSize(first.getValue());
            it.remove();
        }
    }
}
