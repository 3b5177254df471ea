/*
 * A multi-type list adapter for the product details bottom area. Items of type 0 use the visitors
 * layout and items of type 1 use the buy layout, chosen by each TypedItemEntity's item type.
 */
package com.galmeto.module_product.ui.details.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_product.R;

import app.product.entity.TypedItemEntity;

public class ProductBottomAdapter extends BaseMultiItemQuickAdapter<TypedItemEntity, BaseViewHolder> {
    public ProductBottomAdapter() {
        addItemType(0, R.layout.product_item_details_bottom_visitors);
        addItemType(1, R.layout.product_item_details_bottom_buy);
    }

    @Override
    public void convert(BaseViewHolder helper, TypedItemEntity item) {
        helper.getItemViewType();
    }
}
