/*
 * Binds group entries to share-list rows, showing each group's avatar and name plus a choose icon
 * driven by checkedMap, which maps adapter positions to check state. setNewData replaces the list
 * and marks every loaded position checked, so a fresh load starts fully selected. toggleItem and
 * setAllChecked change the map and refresh rows. hasChecked and isAllChecked scan keys 0 to size-1
 * to answer the dialog's selection questions.
 */
package com.galmeto.kkcommon.share;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.okhttp.bean.GroupInfo;

import app.util3.ImageLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareGroupAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    /**
     * Keys are positions 0..n-1, written by setNewData and setAllChecked; the scans below look up
     * consecutive integer keys from zero, so the keys must stay contiguous.
     */
    public HashMap<Integer, Boolean> checkedMap = new LinkedHashMap<>();
    public boolean allChecked;

    public ShareGroupAdapter() {
        super(R.layout.kk_item_room_share_friends);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupInfo item) {
        ImageLoader.loadGroupAvatar(mContext, item.portrait,(ImageView) holder.getView(R.id.kk_item_room_share_friends_avatar));
        holder.setText(R.id.kk_item_room_share_friends_name, item.name);
        // The layout position is the key; a row with no map entry returns before the icon is set,
        // keeping whatever icon the view already had.
        Boolean hasChecked=checkedMap.get(holder.getLayoutPosition());
        if (checkedMap == null||hasChecked==null)
            return;
        holder.setImageResource(R.id.kk_item_room_share_friends_choose,
               hasChecked? R.drawable.kk_share_friends_choose_icon
                        : R.drawable.kk_share_friends_not_choose_icon);
    }

    public boolean hasChecked() {
        if (checkedMap == null) {
            return false;
        }

        // Returns at the first checked position, e.g. a map of {0:true} gives true on the first
        // pass.
        for (int i = 0; i < checkedMap.size(); i++) {
            if (checkedMap.get(i)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllChecked() {
        if (checkedMap == null) {
            return false;
        }

        // Returns false at the first unchecked position; an empty map skips the loop and yields
        // true.
        for (int i = 0; i < checkedMap.size(); i++) {
            if (!checkedMap.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes an entry for every current data index, so rows missing from the map gain one here.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        for (int i = 0; i < mData.size(); i++) {
            checkedMap.put(i, allChecked);
        }
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        // Positions never added to the map are ignored, so a click before setNewData has filled
        // the map changes nothing.
        if (checkedMap == null || checkedMap.get(position) == null) {
            return;
        }

        if (checkedMap.get(position)) {
            checkedMap.put(position, false);
        } else {
            checkedMap.put(position, true);
        }
        notifyItemChanged(position);
    }


    @Override
    public void setNewData(@Nullable List<GroupInfo> data) {
       super.setNewData(data);

        if (checkedMap == null) {
            return;
        }

        // Clearing first stops keys from a longer earlier list from lingering: loading 3 groups
        // and then 1 would otherwise leave size 3 and make the scans read stale rows.
        checkedMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            checkedMap.put(i, true);
        }
    }
}
