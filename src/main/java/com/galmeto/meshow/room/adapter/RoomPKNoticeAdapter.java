package com.galmeto.meshow.room.adapter;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.okhttp.bean.ActorAdvanceNoticeBean;
import com.galmeto.meshow.room.R;

import app.base.util.helper.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RoomPKNoticeAdapter extends BaseQuickAdapter<ActorAdvanceNoticeBean.AdvanceNotices, BaseViewHolder> {

    public RoomPKNoticeAdapter() {
        super(R.layout.kk_item_room_pk_notice);
    }

    @Override
    public void l(@NonNull BaseViewHolder holder, ActorAdvanceNoticeBean.AdvanceNotices item) {
        ActorAdvanceNoticeBean.ActorInfo leftActorInfo = item.leftActorInfo;
        ActorAdvanceNoticeBean.ActorInfo rightActorInfo = item.rightActorInfo;
        // With pkState 1 the label shows the in-progress text on its own background; any other
        // value shows the scheduled start time.
        boolean pkState = item.pkState == 1;
        holder.k(R.id.kk_room_pk_notice_time, pkState ? x.getString(R.string.kk_PK_in_progress_) : formatTime(item.startTime))
                .g(R.id.kk_room_pk_notice_time, pkState ? R.drawable.kk_room_pk_notice_ing_bg : R.drawable.kk_room_pk_notice_time_bg);
        // Each side is filled only when its actor info is present.
        if (leftActorInfo != null) {
            ImageLoader.loadImageWithPlaceholder(x, leftActorInfo.gender, leftActorInfo.portrait, holder.getView(R.id.kk_room_pk_notice_avatar_left));
            holder.k(R.id.kk_room_pk_notice_name_left, leftActorInfo.nickname).b(R.id.kk_room_pk_notice_avatar_left);
        }
        if (rightActorInfo != null) {
            ImageLoader.loadImageWithPlaceholder(x, rightActorInfo.gender, rightActorInfo.portrait, holder.getView(R.id.kk_room_pk_notice_avatar_right));
            holder.k(R.id.kk_room_pk_notice_name_right, rightActorInfo.nickname).b(R.id.kk_room_pk_notice_avatar_right);
        }
    }

    /**
     * startTime is epoch milliseconds shown in the device time zone. The output has an unpadded
     * day, a short English month and 12-hour time with an AM/PM marker, but no year.
     */
    public final String formatTime(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM hh:mm aa", Locale.ENGLISH);
        return sdf.format(new Date(startTime));
    }
}
