/*
 * Shows one fan-ranking row per item: avatar, special ID badge, role icon, shortened nickname,
 * contribution and rank marker. For a positive contribution, convert first sets plain text and
 * then calls applyUnitSpan three times, largest unit first. The unitShown flag is reset for each
 * row, so only the first unit found restyles the value.
 */
package com.galmeto.meshow.room.rank.newrank.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.okhttp.bean.FansRankingListV2;
import com.galmeto.kkcommon.widget.CommonAvatarView;
import com.galmeto.meshow.room.R;

import app.util2.NumberFormatUtils;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.error2.RoomDialogs;
import app.res.AppUtils;

public class RoomNewRankAdapter extends BaseQuickAdapter<FansRankingListV2.FansListBean, BaseViewHolder> {
    /**
     * applyUnitSpan sets this once a unit has been styled, and convert clears it before each row.
     * It only carries state between the three calls made for one row.
     */
    public boolean unitShown = false;

    public RoomNewRankAdapter(int height) {
        super(R.layout.kk_item_room_new_rank_page);
    }

    @Override
    public void convert(BaseViewHolder helper, FansRankingListV2.FansListBean fansListBean) {
        CommonAvatarView ivRankImg = (CommonAvatarView) helper.getView(R.id.user_avatar);
        ivRankImg.setAvatarWithWidth(fansListBean.gender, Util.dpToPx(44.0F), fansListBean.portrait_path_128);
        // The head detail block is hidden on every row of this list.
        helper.itemView.findViewById(R.id.ll_head_detail).setVisibility(View.GONE);
        SpecialIdView specialIdView = ((SpecialIdView) helper.getView(R.id.kk_special_id_view));
        specialIdView.bind(fansListBean.getSpecialId(), SpecialIdView.SIZE.HEIGHT_13);
        int iconId = ResourceUtils.getRoomRoleIconRes(fansListBean.identity);
        // The same resource lookup runs twice. iconId > 0 is passed as the visibility condition
        // for the role icon.
        helper.setImageResource(R.id.identity_icon, ResourceUtils.getRoomRoleIconRes(fansListBean.identity)).setGone(R.id.identity_icon, iconId > 0);
        ((TextView) helper.getView(R.id.user_name)).setText(Util.truncateText(fansListBean.nickname, 15));
        // Plain text is set first, so a value with no unit still shows unstyled. A zero or
        // negative contribution shows "0".
        if (fansListBean.contribution > 0) {
            String valuestr = NumberFormatUtils.formatRankValue(fansListBean.contribution);
            helper.setText(R.id.kk_item_room_rank_values, valuestr);
            unitShown = false;
            // Order matters because "千万" contains "万". Testing "万" first on a value such as
            // "1.5千万" would split it into "1.5千", so the 千 would be styled small with no 千万 unit.
            applyUnitSpan(helper, valuestr, "亿");
            applyUnitSpan(helper, valuestr, "千万");
            applyUnitSpan(helper, valuestr, "万");
        } else {
            helper.setText(R.id.kk_item_room_rank_values, "0");
        }

        // 设置排名图标
        if (helper.getLayoutPosition() <= 2) {
            helper.setImageResource(R.id.kk_item_room_rank_pos_img, RoomDialogs.getRankIcon(helper.getLayoutPosition()));
            helper.setVisible(R.id.kk_item_room_rank_pos_img, true);
            helper.setVisible(R.id.kk_item_room_rank_pos_tv, false);
        } else {
            helper.setVisible(R.id.kk_item_room_rank_pos_img, false);
            helper.setVisible(R.id.kk_item_room_rank_pos_tv, true);
            helper.setText(R.id.kk_item_room_rank_pos_tv, String.valueOf((helper.getLayoutPosition() + 1)));
        }
    }

    /**
     * Finds the unit by splitting on it; if the first piece is shorter than the whole string, the
     * unit is present. For example, "12.3万" splits to "12.3" (4 < 5) and is rebuilt as "12.3" at
     * 17dp bold plus "万" at 13dp. Any text after the unit is dropped.
     */
    public final void applyUnitSpan(BaseViewHolder helper, String valuestr, String unit) {
        if (unitShown) {
            return;
        }
        String[] v = valuestr.split(unit);
        // A value that is only the unit splits to an empty array, so this check keeps v[0] from
        // throwing.
        if (v.length > 0) {
            if (v[0].length() < valuestr.length()) {
                SpannableStringBuilder span = new SpanUtils().append(v[0]).setFontSize(AppUtils.dpToPx(17.0f)).setBold().append(unit).setFontSize(AppUtils.dpToPx(13.0f)).create();
                helper.setText(R.id.kk_item_room_rank_values, span);
                unitShown = true;
            }
        }
    }

}
