/*
 * Row model for a BRVAH multi-type adapter: getItemType returns itemType, which the adapter uses
 * to pick the row layout, and each constructor fills a different subset of the extra fields.
 * Equality and hash code depend only on level, so two rows with different types or titles but the
 * same level are equal.
 */
package app.mine.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiItemData implements MultiItemEntity {
    public int itemType;
    public int level;
    public String title;
    public int extraA;
    public int extraB;
    public int extraC;
    public int extraD;
    public int extraE;

    public MultiItemData(int type, int level, String title, int extraD) {
        itemType = type;
        this.level = level;
        this.title = title;
        this.extraD = extraD;
    }

    public MultiItemData(int type, int level, String title, int extraA, int extraB) {
        itemType = type;
        this.level = level;
        this.title = title;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * dummy is ignored; it only separates this overload from the (level, extraC) one, and both
     * leave itemType at 0.
     */
    public MultiItemData(int level, int extraE, Object dummy) {
        this.level = level;
        this.extraE = extraE;
    }

    public MultiItemData(int level, int extraC) {
        this.level = level;
        this.extraC = extraC;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int hashCode() {
        return level;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || MultiItemData.class != obj.getClass()) {
            return false;
        } else {
            return level == ((MultiItemData) obj).level;
        }
    }
}
