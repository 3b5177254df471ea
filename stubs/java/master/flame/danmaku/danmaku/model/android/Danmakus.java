// Stand-in for DanmakuFlameMaster (master.flame.danmaku): a list of danmakus kept in start-time order.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) i--;
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized boolean contains(BaseDanmaku item) {
        return items.contains(item);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized Collection<BaseDanmaku> getCollection() {
        return new ArrayList<>(items);
    }

    @Override
    public void forEachSync(Consumer<? super BaseDanmaku, ?> consumer) {
        consumer.before();
        // This walks a copy, so items added or removed during the loop are not seen, unlike the
        // library, which holds the list's lock for the whole walk.
        for (BaseDanmaku item : getCollection()) {
            if (consumer.accept(item) == Consumer.ACTION_BREAK) break;
        }
        consumer.after();
    }
}
