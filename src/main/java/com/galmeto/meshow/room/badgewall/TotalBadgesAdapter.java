/*
 * Binds each badge in the all-badges grid to an item showing its icon and name. The icon comes
 * from the phone_large URL in the item's icon JSON and is loaded with Glide.
 */
package com.galmeto.meshow.room.badgewall;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.okhttp.bean.CustomMedalList;
import com.galmeto.kkcommon.okhttp.bean.MedalIconBean;
import com.galmeto.meshow.room.R;

import app.util3.JsonUtil;

/**
 * 房间成员弹窗 查看全部徽章
 */
public class TotalBadgesAdapter extends BaseQuickAdapter<CustomMedalList, BaseViewHolder> {

    public TotalBadgesAdapter(int layoutId) {
        super(R.layout.kk_item_total_badges);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomMedalList item) {
        // Uses the coloured image for every item regardless of isGet, unlike the details popup,
        // which shows the dark variant for unowned badges.
        MedalIconBean icon = JsonUtil.fromJson(item.icon, MedalIconBean.class);
        String url = icon.phone_large;
        Glide.with(mContext).load(url).into((ImageView) helper.getView(R.id.kk_badge_wall_icon));

        helper.setText(R.id.kk_badge_wall_name, item.name);
    }
}
