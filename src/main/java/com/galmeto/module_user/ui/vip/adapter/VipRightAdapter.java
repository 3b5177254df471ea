/*
 * Adapter for the VIP rights grid; it inflates user_item_vip_right for each TextItem and fills in
 * that item's icon and text.
 */
package com.galmeto.module_user.ui.vip.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_user.R;

import app.vip.model.TextItem;

public class VipRightAdapter extends BaseQuickAdapter<TextItem, BaseViewHolder> {

    public VipRightAdapter() {
        super(R.layout.user_item_vip_right);
    }

    @Override
    public void convert(BaseViewHolder holder, TextItem item) {
        // item.type is used as a drawable resource id, so it must name a real drawable or
        // getDrawable throws Resources.NotFoundException.
        holder.setImageDrawable(R.id.vip_right_icon, getContext().getDrawable(item.type))
        .setText(R.id.vip_right_desc, item.text);
    }
}
