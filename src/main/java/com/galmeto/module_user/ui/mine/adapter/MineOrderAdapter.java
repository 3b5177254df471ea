/*
 * Shows order-status shortcuts as grid cells of icon, label and count badge, using OrderViewHolder
 * so that each cell carries its own badge view.
 */
package com.galmeto.module_user.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.module_user.R;
import com.galmeto.module_user.ui.mine.adapter.holder.OrderViewHolder;

import app.mine.model.ItemEntry;

public class MineOrderAdapter extends BaseQuickAdapter<ItemEntry, OrderViewHolder> {

    public MineOrderAdapter() {
        super(R.layout.user_item_mine_order);
    }

    @Override
    public void convert(OrderViewHolder holder, ItemEntry item) {
        // item.index is passed as the image resource id, and item.flag is the number the badge
        // shows.
        holder.setImageResource(R.id.user_mine_order_image, item.index)
                .setText(R.id.user_mine_order_text, item.text);
        holder.badgeView.setBadgeNumber(item.flag);
    }
}
