/*
 * Renders a list of follow-status codes as small labelled items: each Integer status picks an
 * icon, text color, background and label, which are then applied to the row in one chained call.
 */
package com.galmeto.meshow.room.adapter;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.meshow.room.R;

import app.util3.ResourceUtils;

public class RoomFollowStatusAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * These fields are overwritten on every convert call, so they only ever hold the values of the
     * row bound most recently.
     */
    public int iconRes;
    public int textColor;
    public int backgroundRes;
    public String text;
    public RoomFollowStatusAdapter() {
        super(R.layout.kk_item_room_follow_status);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer status) {
        switch (status) {
            // default shares the case 0 branch, so any code other than 1 or 2, such as 3 or -1,
            // gets the status 0 style.
            default:
            case 0:
                textColor = ResourceUtils.getColor(R.color.theme_colorAccent);
                iconRes = R.drawable.kk_follow_add_icon;
                backgroundRes = R.color.white;
                text = ResourceUtils.getString(R.string.kk_attention);
                break;
            case 1:
                textColor = ResourceUtils.getColor(R.color.color_999999);
                iconRes = R.drawable.kk_following_icon;
                backgroundRes = R.color.white;
                text = ResourceUtils.getString(R.string.kk_has_attentioned);
                break;
            case 2:
                textColor = ResourceUtils.getColor(R.color.kk_da298b);
                iconRes = R.drawable.kk_room_friends_icon;
                // Only status 2 uses a drawable shape as its background; statuses 0 and 1 pass a
                // color resource.
                backgroundRes = R.drawable.kk_shape_room_follow_status2;
                text = ResourceUtils.getString(R.string.kk_Friend);
                break;
        }
        holder.setBackgroundRes(R.id.kk_item_room_follow_status_view, backgroundRes)
                .setImageResource(R.id.kk_item_room_follow_status_img, iconRes)
                .setText(R.id.kk_item_room_follow_status_text, text)
                .setTextColor(R.id.kk_item_room_follow_status_text, textColor);
    }
}
