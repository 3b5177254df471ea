/*
 * Holds typed references to the views of the win share pop-up and builds them from an inflated
 * view tree. bind looks up fifteen required views by ID in a fixed order. The first lookup that
 * returns null stops the search and throws an exception naming that ID. When all fifteen are
 * found, bind casts the root to RelativeLayout and passes everything to the constructor, which
 * only stores the references in final fields.
 */
package com.galmeto.module_lottery.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.round.RoundedImageView;
import com.galmeto.module_lottery.R;
import com.galmeto.module_lottery.ui.widget.LotteryWinShareLayout;

/**
 * 中奖分享弹窗
 */
public final class LotteryPopWinBinding implements ViewBinding {

    /**
     * The root of the pop-up, which bind gets by casting the view passed in rather than by looking
     * up an ID.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView imgBg;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RelativeLayout layoutShare;

    @NonNull
    public final LinearLayout layoutShareFriends;

    @NonNull
    public final LinearLayout layoutShareWx;

    @NonNull
    public final ImageView lotteryImageview3;

    @NonNull
    public final TextView lotteryTextview;

    @NonNull
    public final LotteryWinShareLayout lotteryWinSharePopLayout;

    @NonNull
    public final RoundedImageView orderGoodIv;

    @NonNull
    public final TextView orderGoodsName;

    @NonNull
    public final TextView orderSellPrice;

    @NonNull
    public final TextView orderSpecification;

    @NonNull
    public final TextView tvLotteryWinSharePopContent1;

    @NonNull
    public final TextView tvLotteryWinSharePopContent2;

    @NonNull
    public final TextView tvNext;

    /**
     * The parameter order must match the argument order in bind. Many parameters share a type,
     * such as the seven TextViews, so swapping two of them would still compile but point the
     * fields at the wrong views.
     */
    public LotteryPopWinBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBg,
                                 @NonNull ImageView ivClose, @NonNull RelativeLayout layoutShare,
                                 @NonNull LinearLayout layoutShareFriends,
                                 @NonNull LinearLayout layoutShareWx,
                                 @NonNull ImageView lotteryImageview3,
                                 @NonNull TextView lotteryTextview,
                                 @NonNull LotteryWinShareLayout lotteryWinSharePopLayout,
                                 @NonNull RoundedImageView orderGoodIv,
                                 @NonNull TextView orderGoodsName,
                                 @NonNull TextView orderSellPrice,
                                 @NonNull TextView orderSpecification,
                                 @NonNull TextView tvLotteryWinSharePopContent1,
                                 @NonNull TextView tvLotteryWinSharePopContent2,
                                 @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.imgBg = imgBg;
        this.ivClose = ivClose;
        this.layoutShare = layoutShare;
        this.layoutShareFriends = layoutShareFriends;
        this.layoutShareWx = layoutShareWx;
        this.lotteryImageview3 = lotteryImageview3;
        this.lotteryTextview = lotteryTextview;
        this.lotteryWinSharePopLayout = lotteryWinSharePopLayout;
        this.orderGoodIv = orderGoodIv;
        this.orderGoodsName = orderGoodsName;
        this.orderSellPrice = orderSellPrice;
        this.orderSpecification = orderSpecification;
        this.tvLotteryWinSharePopContent1 = tvLotteryWinSharePopContent1;
        this.tvLotteryWinSharePopContent2 = tvLotteryWinSharePopContent2;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be the RelativeLayout at the top of the inflated pop-up layout,
     * or the final cast throws ClassCastException.
     */
    @NonNull
    public static LotteryPopWinBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below with one
        // break, instead of nesting fifteen ifs.
        missingId: {
            // Each id is assigned before its findViewById call, so the error message reports
            // exactly this view if it is missing.
            id = R.id.img_bg;
            // findViewById searches rootView and its descendants and returns null when no view has
            // this ID. A view with this ID but another type throws ClassCastException on the
            // assignment.
            ImageView imgBg = rootView.findViewById(id);
            if (imgBg == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.layout_share;
            RelativeLayout layoutShare = rootView.findViewById(id);
            if (layoutShare == null) {
                break missingId;
            }

            id = R.id.layout_share_friends;
            LinearLayout layoutShareFriends = rootView.findViewById(id);
            if (layoutShareFriends == null) {
                break missingId;
            }

            id = R.id.layout_share_wx;
            LinearLayout layoutShareWx = rootView.findViewById(id);
            if (layoutShareWx == null) {
                break missingId;
            }

            id = R.id.lottery_imageview3;
            ImageView lotteryImageview3 = rootView.findViewById(id);
            if (lotteryImageview3 == null) {
                break missingId;
            }

            id = R.id.lottery_textview;
            TextView lotteryTextview = rootView.findViewById(id);
            if (lotteryTextview == null) {
                break missingId;
            }

            id = R.id.lottery_win_share_pop_layout;
            LotteryWinShareLayout lotteryWinSharePopLayout = rootView.findViewById(id);
            if (lotteryWinSharePopLayout == null) {
                break missingId;
            }

            id = R.id.order_good_iv;
            RoundedImageView orderGoodIv = rootView.findViewById(id);
            if (orderGoodIv == null) {
                break missingId;
            }

            id = R.id.order_goodsName;
            TextView orderGoodsName = rootView.findViewById(id);
            if (orderGoodsName == null) {
                break missingId;
            }

            id = R.id.order_sellPrice;
            TextView orderSellPrice = rootView.findViewById(id);
            if (orderSellPrice == null) {
                break missingId;
            }

            id = R.id.order_specification;
            TextView orderSpecification = rootView.findViewById(id);
            if (orderSpecification == null) {
                break missingId;
            }

            id = R.id.tv_lottery_win_share_pop_content_1;
            TextView tvLotteryWinSharePopContent1 = rootView.findViewById(id);
            if (tvLotteryWinSharePopContent1 == null) {
                break missingId;
            }

            id = R.id.tv_lottery_win_share_pop_content_2;
            TextView tvLotteryWinSharePopContent2 = rootView.findViewById(id);
            if (tvLotteryWinSharePopContent2 == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded; the root cast to RelativeLayout
            // happens here.
            return new LotteryPopWinBinding((RelativeLayout) rootView, imgBg, ivClose, layoutShare,
                    layoutShareFriends, layoutShareWx, lotteryImageview3, lotteryTextview,
                    lotteryWinSharePopLayout, orderGoodIv, orderGoodsName, orderSellPrice,
                    orderSpecification, tvLotteryWinSharePopContent1, tvLotteryWinSharePopContent2,
                    tvNext);
        }
        // Example: if img_bg is found but iv_close is not, id still holds the iv_close ID, and
        // getResourceName turns it into the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the layout's missing required view as a NullPointerException, so bind never
        // returns a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
