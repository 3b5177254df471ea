/*
 * Binds member-change messages to rows, writing each message's title and detail into the title and
 * detail text views of whatever row layout the caller supplies.
 */
package com.galmeto.module_user.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonservice.user.bean.MemberChangeRsp;
import com.galmeto.module_user.R;

public class MemberChangeAdapter extends BaseQuickAdapter<MemberChangeRsp.Msg, BaseViewHolder> {

    public int selectedPosition;

    /**
     * The caller picks the row layout, and it must contain views with ids title_tv and detail_tv,
     * because convert writes to both.
     */
    public MemberChangeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, MemberChangeRsp.Msg msg) {
        holder.setText(R.id.title_tv, msg.getTitle());
        holder.setText(R.id.detail_tv, msg.getDetail());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
