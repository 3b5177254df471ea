/*
 * Binds PK advance notices into rows that show either a start time or an in-progress label, plus
 * the avatar and name of a left and a right actor. Avatar taps are registered through the base
 * adapter's child-click mechanism by view id rather than with listeners made here.
 */
package com.galmeto.meshow.room.adapter;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.okhttp.bean.ActorAdvanceNoticeBean;
import com.galmeto.meshow.room.R;

import app.util3.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RoomPKNoticeAdapter extends BaseQuickAdapter<ActorAdvanceNoticeBean.AdvanceNotices, BaseViewHolder> {

    public RoomPKNoticeAdapter() {
        super(R.layout.kk_item_room_pk_notice);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActorAdvanceNoticeBean.AdvanceNotices item) {
        ActorAdvanceNoticeBean.ActorInfo leftActorInfo = item.leftActorInfo;
        ActorAdvanceNoticeBean.ActorInfo rightActorInfo = item.rightActorInfo;
        // Only pkState 1 counts as in progress; any other value shows the formatted start time on
        // the time background.
        boolean pkState = item.pkState == 1;
        holder.setText(R.id.kk_room_pk_notice_time, pkState ? mContext.getString(R.string.kk_PK_in_progress_) : formatTime(item.startTime))
                .setBackgroundRes(R.id.kk_room_pk_notice_time, pkState ? R.drawable.kk_room_pk_notice_ing_bg : R.drawable.kk_room_pk_notice_time_bg);
        // Each side is filled when its actor info is present and cleared otherwise.
        if (leftActorInfo != null) {
            ImageLoader.loadImageWithPlaceholder(mContext, leftActorInfo.gender, leftActorInfo.portrait, holder.getView(R.id.kk_room_pk_notice_avatar_left));
            holder.setText(R.id.kk_room_pk_notice_name_left, leftActorInfo.nickname).addOnClickListener(R.id.kk_room_pk_notice_avatar_left);
        } else {
            // Image resource 0 clears the avatar, and dropping the listener keeps an empty side
            // from staying clickable after the row is reused.
            holder.setImageResource(R.id.kk_room_pk_notice_avatar_left, 0).setText(R.id.kk_room_pk_notice_name_left, "");
            holder.getView(R.id.kk_room_pk_notice_avatar_left).setOnClickListener(null);
        }
        if (rightActorInfo != null) {
            ImageLoader.loadImageWithPlaceholder(mContext, rightActorInfo.gender, rightActorInfo.portrait, holder.getView(R.id.kk_room_pk_notice_avatar_right));
            holder.setText(R.id.kk_room_pk_notice_name_right, rightActorInfo.nickname).addOnClickListener(R.id.kk_room_pk_notice_avatar_right);
        } else {
            holder.setImageResource(R.id.kk_room_pk_notice_avatar_right, 0).setText(R.id.kk_room_pk_notice_name_right, "");
            holder.getView(R.id.kk_room_pk_notice_avatar_right).setOnClickListener(null);
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone as the day of month without
     * padding, the English short month name, and a 12-hour hour and minute with an AM/PM marker.
     */
    public final String formatTime(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM hh:mm aa", Locale.ENGLISH);
        return sdf.format(new Date(startTime));
    }
}
