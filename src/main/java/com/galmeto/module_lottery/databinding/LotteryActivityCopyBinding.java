/*
 * Holds non-null references to the 41 views of the lottery_activity_copy layout and a bindable
 * LotteryViewModel. LotteryActivityCopyBindingImpl finds each view by id, casts it to the type
 * declared here and passes it to the constructor in a fixed order. The constructor assigns each
 * field once, so the views cannot be swapped later. viewModel is the only mutable member, and it
 * is set through the Impl's setViewModel.
 */
package com.galmeto.module_lottery.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.countdownview.MyCountdownView;
import com.galmeto.commonres.widget.view.AutoLoopBanner;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.commonres.widget.view.round.RoundedImageView;
import com.galmeto.module_lottery.viewmodel.LotteryViewModel;
import com.noober.background.view.BLLinearLayout;

public abstract class LotteryActivityCopyBinding extends ViewDataBinding {

    /**
     * Set by setViewModel, which setVariable calls for the viewmodel id. executeBindings in the
     * Impl never reads it, so a new value changes nothing on screen by itself.
     */
    @Bindable
    public LotteryViewModel viewModel;
    /**
     * Filled from slot 25, the view with id flip_rv.
     */
    @NonNull
    public final RecyclerView flipRv;
    /**
     * freeGp (slot 22), freeProbabilityGp (23), lotteryExpiredGp (20) and noFreeGp (21) are
     * ConstraintLayout Groups, so a visibility set on one of them applies to every view it
     * references.
     */
    @NonNull
    public final Group freeGp;
    @NonNull
    public final Group freeProbabilityGp;
    @NonNull
    public final ImageView ivTriangleBg;
    /**
     * Slot 5, id ll_lottery_box; it is a ConstraintLayout although its name begins with ll.
     */
    @NonNull
    public final ConstraintLayout llLotteryBox;
    @NonNull
    public final TextView lotteryCopyProbability;
    @NonNull
    public final TextView lotteryCopyProbabilityDetail;
    @NonNull
    public final LinearLayout lotteryExpired;
    @NonNull
    public final Group lotteryExpiredGp;
    /**
     * Slot 26, id lottery_fail; it is a BLLinearLayout from the noober background library, not a
     * plain LinearLayout.
     */
    @NonNull
    public final BLLinearLayout lotteryFail;
    @NonNull
    public final LinearLayout lotteryFreeLl;
    @NonNull
    public final ImageView lotteryImageview;
    @NonNull
    public final ImageView lotteryImageview2;
    @NonNull
    public final RelativeLayout lotteryLinearlayout;
    @NonNull
    public final LinearLayout lotteryMiddle;
    @NonNull
    public final TextView lotteryStateTv;
    @NonNull
    public final RelativeLayout lotterySuccess;
    @NonNull
    public final TextView lotteryTextview2;
    @NonNull
    public final TextView lotteryTimeSuffix;
    /**
     * Slot 41, id lottery_title, the highest index, which sets the 42-slot array size in the Impl.
     */
    @NonNull
    public final TpTitleLayout lotteryTitle;
    /**
     * Slot 3, id lucky_free_banner.
     */
    @NonNull
    public final AutoLoopBanner luckyFreeBanner;
    @NonNull
    public final Group noFreeGp;
    @NonNull
    public final LinearLayout orderAllLl;
    @NonNull
    public final TextView orderAllTv;
    @NonNull
    public final RoundedImageView orderGoodIv;
    @NonNull
    public final TextView orderGoodsCount;
    @NonNull
    public final TextView orderGoodsName;
    @NonNull
    public final TextView orderNextTv;
    /**
     * orderOtherBtn (slot 35) and orderOtherNextBtn (37) are LinearLayouts, so their click
     * handling is set on the layout and not on a Button.
     */
    @NonNull
    public final LinearLayout orderOtherBtn;
    @NonNull
    public final LinearLayout orderOtherLl;
    @NonNull
    public final LinearLayout orderOtherNextBtn;
    @NonNull
    public final TextView orderOtherTv;
    @NonNull
    public final TextView orderSellPrice;
    @NonNull
    public final TextView orderSpecification;
    @NonNull
    public final LinearLayout orderStateLl;
    /**
     * Slot 16, whose id is order_time_tv even though the view is a MyCountdownView.
     */
    @NonNull
    public final MyCountdownView orderTimeCountdown;
    /**
     * Slot 15, whose id is time_tv even though the view is a LinearLayout; search the layout for
     * that id, not for the field name.
     */
    @NonNull
    public final LinearLayout timeLl;
    @NonNull
    public final TextView tvNoOrderDetail;
    @NonNull
    public final TextView tvNoOrderTitle;
    @NonNull
    public final TextView tvOrderFreeExpiredDetail;
    @NonNull
    public final TextView tvOrderFreeExpiredTitle;

    /**
     * The 41 view parameters are positional and many share a type, such as TextView or
     * LinearLayout. The Impl's super call must list them in exactly this order, or views are
     * silently bound to the wrong fields.
     */
    public LotteryActivityCopyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView flipRv
            , Group freeGp
            , Group freeProbabilityGp
            , ImageView ivTriangleBg
            , ConstraintLayout llLotteryBox
            , TextView lotteryCopyProbability
            , TextView lotteryCopyProbabilityDetail
            , LinearLayout lotteryExpired
            , Group lotteryExpiredGp
            , BLLinearLayout lotteryFail
            , LinearLayout lotteryFreeLl
            , ImageView lotteryImageview
            , ImageView lotteryImageview2
            , RelativeLayout lotteryLinearlayout
            , LinearLayout lotteryMiddle
            , TextView lotteryStateTv
            , RelativeLayout lotterySuccess
            , TextView lotteryTextview2
            , TextView lotteryTimeSuffix
            , TpTitleLayout lotteryTitle
            , AutoLoopBanner luckyFreeBanner
            , Group noFreeGp
            , LinearLayout orderAllLl
            , TextView orderAllTv
            , RoundedImageView orderGoodIv
            , TextView orderGoodsCount
            , TextView orderGoodsName
            , TextView orderNextTv
            , LinearLayout orderOtherBtn
            , LinearLayout orderOtherLl
            , LinearLayout orderOtherNextBtn
            , TextView orderOtherTv
            , TextView orderSellPrice
            , TextView orderSpecification
            , LinearLayout orderStateLl
            , MyCountdownView orderTimeCountdown
            , LinearLayout timeLl
            , TextView tvNoOrderDetail
            , TextView tvNoOrderTitle
            , TextView tvOrderFreeExpiredDetail
            , TextView tvOrderFreeExpiredTitle
    ) {
        // The Impl passes 0 here, so this binding observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.flipRv = flipRv;
        this.freeGp = freeGp;
        this.freeProbabilityGp = freeProbabilityGp;
        this.ivTriangleBg = ivTriangleBg;
        this.llLotteryBox = llLotteryBox;
        this.lotteryCopyProbability = lotteryCopyProbability;
        this.lotteryCopyProbabilityDetail = lotteryCopyProbabilityDetail;
        this.lotteryExpired = lotteryExpired;
        this.lotteryExpiredGp = lotteryExpiredGp;
        this.lotteryFail = lotteryFail;
        this.lotteryFreeLl = lotteryFreeLl;
        this.lotteryImageview = lotteryImageview;
        this.lotteryImageview2 = lotteryImageview2;
        this.lotteryLinearlayout = lotteryLinearlayout;
        this.lotteryMiddle = lotteryMiddle;
        this.lotteryStateTv = lotteryStateTv;
        this.lotterySuccess = lotterySuccess;
        this.lotteryTextview2 = lotteryTextview2;
        this.lotteryTimeSuffix = lotteryTimeSuffix;
        this.lotteryTitle = lotteryTitle;
        this.luckyFreeBanner = luckyFreeBanner;
        this.noFreeGp = noFreeGp;
        this.orderAllLl = orderAllLl;
        this.orderAllTv = orderAllTv;
        this.orderGoodIv = orderGoodIv;
        this.orderGoodsCount = orderGoodsCount;
        this.orderGoodsName = orderGoodsName;
        this.orderNextTv = orderNextTv;
        this.orderOtherBtn = orderOtherBtn;
        this.orderOtherLl = orderOtherLl;
        this.orderOtherNextBtn = orderOtherNextBtn;
        this.orderOtherTv = orderOtherTv;
        this.orderSellPrice = orderSellPrice;
        this.orderSpecification = orderSpecification;
        this.orderStateLl = orderStateLl;
        this.orderTimeCountdown = orderTimeCountdown;
        this.timeLl = timeLl;
        this.tvNoOrderDetail = tvNoOrderDetail;
        this.tvNoOrderTitle = tvNoOrderTitle;
        this.tvOrderFreeExpiredDetail = tvOrderFreeExpiredDetail;
        this.tvOrderFreeExpiredTitle = tvOrderFreeExpiredTitle;
    }
}
