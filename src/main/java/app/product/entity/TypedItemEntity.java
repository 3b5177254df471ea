/*
 * Carries only a view type number, which getItemType returns so that a multi-item adapter can
 * choose each row's layout.
 */
package app.product.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedItemEntity implements MultiItemEntity {

    public int itemType;

    public TypedItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
