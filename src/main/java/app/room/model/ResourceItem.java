/*
 * Resource entry whose identity rests on timestamp alone: equals and hashCode use nothing else,
 * and clone makes a field-by-field copy.
 */
package app.room.model;

import androidx.annotation.NonNull;

public class ResourceItem implements Comparable<ResourceItem>, Cloneable {
    public String title;
    public String coverUrl;
    public String url;
    public String extra;
    public String description;//描述
    public int level;
    public long timestamp;

    @Override
    public ResourceItem clone() throws CloneNotSupportedException {
        // Object.clone copies each field, so the string fields are shared with the original.
        return (ResourceItem) super.clone();
    }

    /**
     * 若 timestamp相同，则视为同一资源
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this.getClass() != obj.getClass()) {
            return false;
        }

        ResourceItem objResObj = (ResourceItem) obj;
        // Two items with the same timestamp are equal even when every other field differs.
        if (this.timestamp != objResObj.timestamp) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XOR of its high and low halves, as
        // Long.hashCode does, so equal timestamps give equal hashes.
        return (int) (timestamp ^ (timestamp >>> 32));
    }

    @Override
    public int compareTo(@NonNull ResourceItem item) {
        // Every pair compares as equal, so a stable sort keeps the input order.
        return 0;
    }
}
