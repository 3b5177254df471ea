/*
 * Binds each RoomNode into an item layout with a scaled avatar, a name that can carry a special-id
 * icon, a time line and a follow button. The avatar and the follow button are registered as
 * child-click views, so taps on them reach the host's OnItemChildClickListener rather than the row
 * click.
 */
package com.galmeto.module_live.ui.activity.followsorfans;

import android.widget.TextView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.kkcommon.widget.ScaleAvatarView;
import com.galmeto.module_live.R;

import app.common.AppSetting;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.error2.RoomDialogs;

public class MyPeopleAdapter extends BaseQuickAdapter<RoomNode, BaseViewHolder> {

    public MyPeopleAdapter() {
        // Every row inflates the same kk_item_my_people layout.
        super(R.layout.kk_item_my_people);
    }

    @Override
    public void convert(BaseViewHolder helper, RoomNode item) {
        ScaleAvatarView avatarView = helper.getView(R.id.kk_item_my_people_avatar);
        // Sizes are set on every bind, in dp converted to pixels: 50 for the avatar, 70 for the
        // other two sizes.
        avatarView.setSizes(Util.dpToPx(50), Util.dpToPx(70), Util.dpToPx(70));
        avatarView.setAvatarSize(Util.dpToPx(50));
        avatarView.setAvatar(item.avatar, item.sex, item.isOnline());
        // Registering the avatar's id sends its taps to onItemChildClick, where the activity
        // chooses between opening the room and the name card.
        helper.addOnClickListener(avatarView.getId());
        int followId = helper.getView(R.id.kk_item_my_people_follow).getId();
        helper.addOnClickListener(followId);

        TextView tv_mainContent = helper.getView(R.id.kk_item_my_people_name);
        // A positive specialId puts the icon_special_id image and a dp_5 space before the room
        // name; zero or less shows the plain name.
        if (item.specialId > 0) {
            SpanUtils.with(tv_mainContent)
                    .appendImage(R.drawable.icon_special_id, 2)
                    .appendSpace(Util.getDimenPx(R.dimen.dp_5))
                    .append(item.roomName)
                    .create();
        } else {
            tv_mainContent.setText(item.roomName);
        }
        // The time line is filled only for rows with actorTag 1 and cleared otherwise. Online rows show the current member
        // count, and offline rows show how long ago the last stream ended.
        if (item.actorTag == 1) {
            if (item.isOnline()) {
                helper.setText(R.id.kk_item_my_people_time, mContext.getString(R.string.online_count_num, String.valueOf(item.curMembers)));
            } else {
                helper.setText(R.id.kk_item_my_people_time, ResourceUtils.getFormattedString(R.string.last_play_time, RoomDialogs.formatTimeAgo2(mContext, item.liveendtime)));
            }
        } else {
            helper.setText(R.id.kk_item_my_people_time, "");
        }
        // The follow button is hidden once AppSetting lists the user among follows, so a refreshed
        // row drops it after a successful follow.
        helper.setVisible(followId, !(AppSetting.getInstance().hasInFollows(item.userId)));
    }
}
