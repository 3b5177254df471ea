/*
 * Adapter for a friend list in which each row can be selected; selection is kept in selectedMap,
 * keyed by adapter position. setNewData resets every row to unselected. addData gives new rows the
 * last select-all value. selectAll sets every row, and toggleSelect flips one. The dialog reads
 * the result through getSelectedMap, hasSelected and isAllSelected.
 */
package com.galmeto.kkcommon.share;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.okhttp.bean.FriendInfoBean;

import app.util3.ImageLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareFriendsAdapter extends BaseQuickAdapter<FriendInfoBean, BaseViewHolder> {

    /**
     * Keys are positions from 0 to n-1, filled by setNewData and addData to match mData.
     */
    public HashMap<Integer, Boolean> selectedMap;

    /**
     * Holds the last value given to selectAll; toggleSelect leaves it unchanged, so pages loaded
     * later follow the last select-all click.
     */
    public boolean selectAll;

    public ShareFriendsAdapter(int layoutResId) {
        super(R.layout.kk_item_room_share_friends);
        selectedMap = new LinkedHashMap<>();
    }

    @Override
    public void convert(BaseViewHolder holder, FriendInfoBean item) {
        ImageLoader.loadImageSized(mContext, item.gender, 0,
                item.portrait, (ImageView) holder.getView(R.id.kk_item_room_share_friends_avatar));
        holder.setText(R.id.kk_item_room_share_friends_name, item.nickname);

        // The layout position indexes the map, so the icon reflects the stored selection of that
        // row.
        Boolean selected = selectedMap.get(holder.getLayoutPosition());
        if (selectedMap != null && selected != null) {
            holder.setImageResource(R.id.kk_item_room_share_friends_choose, selected ? R.drawable.kk_share_friends_choose_icon :
                    R.drawable.kk_share_friends_not_choose_icon);
        }
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Probes keys 0 to size-1, which relies on the contiguous keys kept by setNewData and addData.
     * An empty map returns false.
     */
    public boolean hasSelected() {
        if (selectedMap == null) {
            return false;
        }
        for (int i = 0; i < selectedMap.size(); i++) {
            if (selectedMap.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty map returns true, since no entry is false.
     */
    public boolean isAllSelected() {
        if (selectedMap == null) {
            return false;
        }
        for (int i = 0; i < selectedMap.size(); i++) {
            if (!selectedMap.get(i)) {
                return false;
            }
        }
        return true;
    }

    public void selectAll(boolean select) {
        selectAll = select;
        for (int i = 0; i < mData.size(); i++) {
            selectedMap.put(i, select);
        }
        notifyDataSetChanged();
    }

    public void toggleSelect(int position) {
        // Positions with no entry are ignored and not redrawn.
        if (selectedMap == null || selectedMap.get(position) == null) {
            return;
        }

        if (selectedMap.get(position)) {
            selectedMap.put(position, false);
        } else {
            selectedMap.put(position, true);
        }
        notifyItemChanged(position);
    }

    @Override
    public void addData(@NonNull Collection<? extends FriendInfoBean> newData) {
        super.addData(newData);
        if (selectedMap == null) {
            return;
        }
        //加载更多的数据的选中状态和是否全选相同
        for (int i = mData.size() - newData.size(); i < mData.size(); i++) {
            selectedMap.put(i, selectAll);
        }
    }

    @Override
    public void setNewData(@Nullable List<FriendInfoBean> data) {
        super.setNewData(data);
        if (selectedMap == null) {
            return;
        }
        // Clearing first stops keys from a longer previous list from lingering beyond the new
        // size.
        selectedMap.clear();

        //新数据默认不选择
        for (int i = 0; i < mData.size(); i++) {
            selectedMap.put(i, false);
        }
    }
}
