/*
 * A positioned, sized item that sorts by priority and is identified by uniqueId.
 */
package app.resource;

import androidx.annotation.NonNull;

public class PriorityItem implements Comparable<PriorityItem>{
    public long uniqueId;
    public int priority;
    public int width;
    public int height;
    public String label;
    public int offsetX;
    public int offsetY;
    public String tag;

    @Override
    public int compareTo(@NonNull PriorityItem o) {
        // 优先级为 1 的排最前，其余按优先级升序
        return priority == o.priority ? 0 :
                priority == 1 ? -1 :
                        o.priority == 1 ? 1 :
                                priority < o.priority ? -1 : 1;
    }

    /**
     * Equality and hashing use only uniqueId, and the exact class must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || PriorityItem.class != o.getClass())
            return false;

        PriorityItem that = (PriorityItem) o;
        return uniqueId == that.uniqueId;
    }

    @Override
    public int hashCode() {
        return  (int) (uniqueId ^ (uniqueId >>> 32));
    }
}
