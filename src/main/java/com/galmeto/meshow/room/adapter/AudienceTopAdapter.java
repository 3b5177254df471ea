/*
 * Binds each RoomMember into one row of the room's top audience list: a 40 dp avatar, an optional
 * noble border and honor badge, the nickname, a special-ID view and a role icon. Each visibility
 * is set in both branches, so a recycled row never keeps a badge from the member it showed before.
 */
package com.galmeto.meshow.room.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CommonAvatarView;
import com.galmeto.meshow.room.R;

import app.util3.ResourceUtils;
import app.util3.Util;

public class AudienceTopAdapter extends BaseQuickAdapter<RoomMember, BaseViewHolder> {
    public long roomId;

    public AudienceTopAdapter() {
        super(R.layout.kk_item_room_audience_top);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RoomMember member) {
        CommonAvatarView avatar = holder.getView(R.id.kk_audience_top_avatar_user);
        avatar.setAvatarWithWidth(member.getSex(), Util.dpToPx(40.0F), member.getPortraitUrl());
        if (member.getNobleInfo() != null && !TextUtils.isEmpty(member.getNobleInfo().getName())) {
            // A border name ending in ".svga" passes style 2 to the avatar, and any other
            // non-empty name passes 1.
            avatar.setAvatarBorder(member.getSex(), member.getNobleInfo().getName().endsWith(".svga") ? 2 : 1, member.getNobleInfo().getName());
            // The honor badge needs noble level 10 or higher; level 9 or no noble info hides it.
            if (member.getNobleInfo().getLevel() >= 10)
                holder.getView(R.id.img_honor).setVisibility(View.VISIBLE);
            else
                holder.getView(R.id.img_honor).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_honor).setVisibility(View.GONE);
        }
        holder.setText(R.id.kk_audience_top_name, member.getNickName());
        SpecialIdView  specialIdView = holder.getView(R.id.kk_special_id_view);
        specialIdView.bind(member.getSpecialId(), SpecialIdView.SIZE.HEIGHT_13);
        int identity = ResourceUtils.getRoomRoleIconRes(member.identity);
        // setGone here shows the icon when the role resource is positive and hides it otherwise,
        // so a role that maps to 0 leaves no icon.
        holder.setImageResource(R.id.kk_audience_top_icon, ResourceUtils.getRoomRoleIconRes(member.identity))
                .setGone(R.id.kk_audience_top_icon, identity > 0);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
