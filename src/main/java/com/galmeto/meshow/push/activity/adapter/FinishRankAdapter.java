/*
 * Binds gift-rank rows for the summary screen. Each row shows either a medal drawable or the rank
 * number, the name, the formatted score and an avatar. The avatar's image path is the shared
 * portraitPrefix followed by the item's portrait, and a tap on the avatar is passed to the
 * activity's child-click listener.
 */
package com.galmeto.meshow.push.activity.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.okhttp.bean.LiveStatBean;
import com.galmeto.meshow.push.R;

import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.Util;

public class FinishRankAdapter extends BaseQuickAdapter<LiveStatBean.GiftRank, BaseViewHolder> {
    /**
     * Set by the activity through setPortraitPrefix before setNewData. It is concatenated with
     * every item's portrait path during binding.
     */
    public String portraitPrefix;

    public FinishRankAdapter() {
        super(R.layout.kk_item_finish_rank);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LiveStatBean.GiftRank item) {
        // Ranks 1 to 3 get a medal drawable. Other ranks get resource 0 from getRankImageRes, but
        // their image is hidden by the flag below.
        helper.setImageResource(R.id.kk_finish_rank_image, getRankImageRes(item.rank)).setText(R.id.kk_finish_rank_text, item.rank + "");
        // The image and text flags are complementary (rank below 4 versus above 3), so exactly one
        // of the two is selected per row. The first-send badge follows isFirstSend being 1.
        helper.setGone(R.id.kk_finish_rank_image, item.rank < 4)
                .setGone(R.id.kk_finish_rank_text, item.rank > 3)
                .setGone(R.id.kk_finish_rank_first, item.isFirstSend == 1);
        // First senders get a separate color resource for their name; everyone else gets white.
        helper.setTextColor(R.id.kk_finish_rank_name, item.isFirstSend == 1 ? ResourceUtils.getColor(R.color.kk_d9298b) : ResourceUtils.getColor(R.color.kk_white));
        helper.setText(R.id.kk_finish_rank_name, item.nickname);
        // The score is formatted by Util.formatCount, and a fixed literal suffix is appended.
        String gem = Util.formatCount(item.score) + "猫纱";
        helper.setText(R.id.kk_finish_rank_gem, gem);
        // Only the avatar is registered, so it is the only child click that reaches the activity's
        // onRankChildClick.
        helper.addOnClickListener(R.id.kk_finish_rank_avatar);
        helper.setGone(R.id.kk_finish_rank_rlv, true);
        ImageLoader.loadImageWithPlaceholder(mContext, item.gender, portraitPrefix + item.portrait, (ImageView) helper.getView(R.id.kk_finish_rank_avatar));
    }

    public int getRankImageRes(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.kk_pk_season_rank_num_1;
            case 2:
                return R.drawable.kk_pk_season_rank_num_2;
            case 3:
                return R.drawable.kk_pk_season_rank_num_3;
            default:
                // Returns 0 for any rank outside 1 to 3, which is not a drawable id.
                return 0;
        }
    }

    public void setPortraitPrefix(String portraitPrefix) {
        this.portraitPrefix = portraitPrefix;
    }
}
