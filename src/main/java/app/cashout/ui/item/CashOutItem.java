/*
 * List entry for a multi-type adapter, where getItemType picks the layout and identity rests only
 * on itemId. Two items are equal when they are of exactly the same class and have the same itemId,
 * whatever their label or itemType; hashCode returns itemId to match.
 */
package app.cashout.ui.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CashOutItem implements MultiItemEntity {

    /**
     * Leaves itemType at 0 and label null.
     */
    public CashOutItem(int itemId) {
        this.itemId = itemId;
    }

    public int itemId;
    public String label;

    public int itemType;

    public CashOutItem(int itemType, int itemId) {
        this.itemType = itemType;
        this.itemId = itemId;
    }

    public CashOutItem(int itemType, int itemId, String label) {
        this.itemType = itemType;
        this.itemId = itemId;
        this.label = label;
    }

    public int getItemId() {
        return itemId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null != o) {
            Class<?> climz = o.getClass();
            if (CashOutItem.class == climz) {
                CashOutItem tmp = (CashOutItem) o;
                return itemId == tmp.itemId;
            }
        }
        return false;

    }

    @Override
    public int getItemType() {
        return itemType;

    }


    @Override
    public int hashCode() {
        return itemId;
    }
}
