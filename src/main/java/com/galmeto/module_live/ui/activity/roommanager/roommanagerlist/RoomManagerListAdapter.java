/*
 * Binds each manager RoomNode to a row, showing the avatar at 50dp, a level icon and the room
 * name. It also gives the activity index-based lookup and id-based removal over the adapter's
 * mData list. Neither helper calls notify itself, so the caller must report the change to the
 * list.
 */
package com.galmeto.module_live.ui.activity.roommanager.roommanagerlist;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.module_live.R;

import app.util3.Util;
import app.util3.ImageLoader;

public class RoomManagerListAdapter extends BaseQuickAdapter<RoomNode, BaseViewHolder> {

    public RoomManagerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, RoomNode item) {
        CircleImageView imageView = helper.getView(R.id.kk_item_admin_head);
        imageView.setDrawBackground(false);
        ImageLoader.loadImageSized(mContext, item.sex, Util.dpToPx(50.0F), item.avatar, imageView);
        // The level icon uses the resource returned for richLevel, and setText is chained on the
        // same holder.
        helper.setImageResource(R.id.kk_item_admin_lv, Util.getResourceColor(item.richLevel))
                .setText(R.id.kk_item_admin_name, item.roomName);
    }

    /**
     * Returns -1 for null or empty data or for any index outside 0 to size-1. The long-press
     * handler in RoomManagerListActivity skips any id not above zero.
     */
    public long getUserIdAt(int pos){
        if(mData == null || mData.size() == 0 || pos < 0 || pos >= mData.size()){
            return -1L;
        }

        return mData.get(pos).userId;
    }

    /**
     * Scans in order and removes only the first match, returning its index. It returns -1 when the
     * data is null, is empty, or lacks the id.
     */
    public int removeUser(long userId){
        int removePos = -1;
        if(mData == null || mData.size() == 0){
            return removePos;
        }

        for(int i = 0; i < mData.size(); i ++){
            if(mData.get(i).userId == userId){
                removePos = i;
                break;
            }
        }

        if(removePos >= 0){
            mData.remove(removePos);
        }

        return removePos;
    }
}
