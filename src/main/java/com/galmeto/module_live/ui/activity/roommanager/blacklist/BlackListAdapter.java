/*
 * Binds each black-list RoomNode to a row: the avatar is loaded into a round image view at 50dp
 * using the node's sex and avatar fields, and roomName fills the name text.
 */
package com.galmeto.module_live.ui.activity.roommanager.blacklist;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.module_live.R;

import app.util3.Util;
import app.util3.ImageLoader;

public class BlackListAdapter extends BaseQuickAdapter<RoomNode, BaseViewHolder> {

    public BlackListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, RoomNode roomNode) {
        CircleImageView imageView = baseViewHolder.getView(R.id.kk_item_black_list_head);
        imageView.setDrawBackground(false);
        // The size is 50dp converted to pixels for the current display, so the avatar keeps its
        // size across screen densities.
        ImageLoader.loadImageSized(mContext, roomNode.sex, Util.dpToPx(50.0F), roomNode.avatar, imageView);
        baseViewHolder.setText(R.id.kk_item_black_list_name, roomNode.roomName);
    }
}
