/*
 * An entry for a multi-type adapter that carries an item type and, when built with two arguments,
 * a PraiseUserList. The one-argument constructor leaves the list null.
 */
package app.dynamic.detail;

import com.galmeto.kkcommon.struct.PraiseUserList;

import com.chad.melot.adapter.base.entity.MultiItemEntity;

public class PraiseUserItem implements MultiItemEntity {

    public int itemType;
    public PraiseUserList userList;

    public PraiseUserItem(PraiseUserList praiseUserList, int iType) {
        this.userList = praiseUserList;
        itemType = iType;
    }

    public PraiseUserItem(int iType) {
        itemType = iType;
    }

    /**
     * Equality and hashCode use only itemType. Two items of the same type that hold different
     * lists therefore compare equal, and a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null) {
            return false;
        } else if (PraiseUserItem.class != object.getClass()) {
            return false;
        } else {
            PraiseUserItem item = (PraiseUserItem) object;
            return itemType == item.itemType;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int hashCode() {
        return itemType;
    }
}
