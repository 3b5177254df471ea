/*
 * Lists title items as value and content text pairs, with a divider under every row except the
 * last.
 */
package com.galmeto.module_user.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_user.R;

import app.mine.model.TitleItem;

public class SVipBrandAdapter extends BaseQuickAdapter<TitleItem, BaseViewHolder> {

    public SVipBrandAdapter() {
        super(R.layout.user_item_svip_brand);
    }

    @Override
    public void convert(BaseViewHolder holder, TitleItem item) {
        holder.setText(R.id.svip_brand_value, item.content)
                .setText(R.id.svip_brand_content, item.subtitle);

        // The divider is hidden only for the row at the last layout position. With three items,
        // rows 0 and 1 keep it and row 2 drops it.
        holder.setGone(R.id.svip_brand_line, holder.getLayoutPosition() == getItemCount() - 1);
    }
}
