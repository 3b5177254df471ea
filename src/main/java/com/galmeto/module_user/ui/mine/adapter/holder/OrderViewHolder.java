/*
 * Holds one order shortcut row and attaches a badge to its count view at construction, so the
 * adapter can set a number on each row through the public badgeView field.
 */
package com.galmeto.module_user.ui.mine.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.widget.MineBadgeView;
import com.galmeto.module_user.R;

import com.galmeto.commonres.widget.badgeview.BaseBadgeView;

@Keep
public class OrderViewHolder extends BaseViewHolder {
    private View mCountView;
    public BaseBadgeView badgeView;

    public OrderViewHolder(View itemView) {
        super(itemView);
        mCountView = itemView.findViewById(R.id.user_mine_order_count);
        badgeView = new MineBadgeView(itemView.getContext()).bindTarget(mCountView);
        badgeView.setGravityOffset(1f, 4f, true);
    }
}
