/*
 * A single process-wide queue of marquee items that renderers fill with add, order with sort and
 * drain from the front with first and removeFirst. Every method locks on the one instance, so
 * calls from the UI and GL threads do not interleave; getItems returns the live list itself, so
 * changes made through it reach the queue.
 */
package app.room.marquee;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The queue of runway items waiting to be shown, shared by the renderers.
 */
public class MarqueeManager {

    public interface ItemVisitor {
        void visit(MarqueeItem item);
    }

    private static MarqueeManager instance;
    private final ArrayList<MarqueeItem> items = new ArrayList<>();

    public static synchronized MarqueeManager getInstance() {
        if (instance == null) {
            instance = new MarqueeManager();
        }
        return instance;
    }

    public synchronized ArrayList<MarqueeItem> getItems() {
        return items;
    }

    public synchronized void add(MarqueeItem item) {
        items.add(item);
    }

    /**
     * Higher orders first, then the later start time (the larger value); equal items keep their
     * arrival order.
     */
    public synchronized void sort() {
        // For example, orders 3, 1 and 3 with start times 10, 5 and 20 come out as (3, 20), (3,
        // 10), (1, 5).
        Collections.sort(items, (a, b) -> {
            if (a.getOrder() != b.getOrder()) {
                return Integer.compare(b.getOrder(), a.getOrder());
            }
            return Long.compare(b.getStartTime(), a.getStartTime());
        });
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized MarqueeItem first() {
        return items.isEmpty() ? null : items.get(0);
    }

    public synchronized MarqueeItem removeFirst() {
        return items.isEmpty() ? null : items.remove(0);
    }

    public synchronized void clear() {
        // Each item frees its bitmap and texture before the list empties.
        for (MarqueeItem item : items) {
            item.release();
        }
        items.clear();
    }

    public synchronized void foreach(ItemVisitor visitor) {
        for (MarqueeItem item : items) {
            visitor.visit(item);
        }
    }
}
