/*
 * Binds a member popup's worn badges, each item showing only an image. The image is taken from the
 * phone_large URL in the item's icon JSON and loaded with Glide.
 */
package com.galmeto.meshow.room.badgewall;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.okhttp.bean.CustomWearMedalList;
import com.galmeto.kkcommon.okhttp.bean.MedalIconBean;
import com.galmeto.meshow.room.R;

import app.util3.JsonUtil;

/**
 * 房间内成员弹窗 徽章墙
 */
public class RoomMemPopBadgeAdapter extends BaseQuickAdapter<CustomWearMedalList, BaseViewHolder> {

    public RoomMemPopBadgeAdapter(int layoutId) {
        super(R.layout.kk_item_room_mem_pop_badge);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomWearMedalList item) {
        // icon is JSON text parsed on every bind, and unowned or dark variants are never used
        // here.
        MedalIconBean bean = JsonUtil.fromJson(item.icon, MedalIconBean.class);
        String url = bean.phone_large;
        Glide.with(mContext).load(url).into((ImageView) helper.getView(R.id.kk_room_mem_pop_badge_img));
    }
}
