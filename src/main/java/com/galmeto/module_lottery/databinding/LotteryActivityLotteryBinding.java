/*
 * Holds one final reference for each id'd view of the lottery screen, each assigned once by the
 * constructor, plus the screen's view model. The concrete subclass supplies setViewModel. Callers
 * read the public fields directly and never look the views up again.
 */
package com.galmeto.module_lottery.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_lottery.viewmodel.LotteryViewModel;

/**
 * Binding base for lottery_activity_lottery: the view model and the views with ids, in field-name order.
 */
public abstract class LotteryActivityLotteryBinding extends ViewDataBinding {

    /**
     * A RecyclerView, so the screen that uses it must give it a layout manager and an adapter
     * before it shows rows.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView flipRv;

    /**
     * A ConstraintLayout Group: setting its visibility sets that of every view it references, so
     * those views are shown or hidden together through this field.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group freeGp;

    @NonNull
    public final android.widget.ImageView ivOrderFreeExpired;

    @NonNull
    public final android.widget.ImageView ivTriangleBg;

    /**
     * The only ConstraintLayout among the fields, so the Group fields can only reference views
     * inside a ConstraintLayout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llLotteryBox;

    /**
     * A Group as well. Its visibility drives all of its referenced views at once.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group lotteryExpiredGp;

    @NonNull
    public final android.widget.LinearLayout lotteryFreeLl;

    @NonNull
    public final android.widget.ImageView lotteryImageview;

    @NonNull
    public final android.widget.ImageView lotteryImageview2;

    @NonNull
    public final android.widget.TextView lotteryStateTv;

    @NonNull
    public final android.widget.TextView lotteryTextview2;

    @NonNull
    public final android.widget.TextView lotteryTextview3;

    @NonNull
    public final android.widget.TextView lotteryTimeSuffix;

    /**
     * A TpTitleLayout, the screen's title view.
     */
    @NonNull
    public final com.galmeto.commonres.widget.view.TpTitleLayout lotteryTitle;

    /**
     * An AutoLoopBanner. Its data and any looping are up to the screen that fills it.
     */
    @NonNull
    public final com.galmeto.commonres.widget.view.AutoLoopBanner luckyFreeBanner;

    /**
     * A third Group. If two groups reference the same view, the group whose visibility is applied
     * last decides it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group noFreeGp;

    @NonNull
    public final android.widget.LinearLayout orderAllLl;

    @NonNull
    public final android.widget.TextView orderAllTv;

    /**
     * A RoundedImageView rather than a plain ImageView, so images load into it through the same
     * ImageView calls.
     */
    @NonNull
    public final com.galmeto.commonres.widget.view.round.RoundedImageView orderGoodIv;

    @NonNull
    public final android.widget.TextView orderGoodsCount;

    @NonNull
    public final android.widget.TextView orderGoodsName;

    @NonNull
    public final android.widget.TextView orderNextTv;

    @NonNull
    public final android.widget.LinearLayout orderOtherBtn;

    @NonNull
    public final android.widget.LinearLayout orderOtherLl;

    @NonNull
    public final android.widget.LinearLayout orderOtherNextBtn;

    @NonNull
    public final android.widget.TextView orderOtherTv;

    @NonNull
    public final android.widget.TextView orderSellPrice;

    @NonNull
    public final android.widget.TextView orderSpecification;

    @NonNull
    public final android.widget.LinearLayout orderStateLl;

    /**
     * A MyCountdownView, not a TextView, so its time is set through that class, not setText.
     */
    @NonNull
    public final com.galmeto.commonres.widget.countdownview.MyCountdownView orderTimeTv;

    /**
     * A ScratchImageView. Whatever it draws and reports is handled inside that class.
     */
    @NonNull
    public final com.galmeto.module_lottery.ui.widget.ScratchImageView scratchView;

    /**
     * Declared as a LinearLayout container despite its name, so any text sits in its child views.
     */
    @NonNull
    public final android.widget.LinearLayout timeTv;

    @NonNull
    public final android.widget.TextView tvNoOrderDetail;

    @NonNull
    public final android.widget.TextView tvNoOrderTitle;

    @NonNull
    public final android.widget.TextView tvOrderFreeExpiredDetail;

    @NonNull
    public final android.widget.TextView tvOrderFreeExpiredTitle;

    @Bindable
    @Nullable
    protected LotteryViewModel mViewModel;

    /**
     * The parameters come in the same order as the fields. The subclass passes views in exactly
     * this order, so adding or moving a view means changing both together.
     */
    protected LotteryActivityLotteryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView flipRv
            , androidx.constraintlayout.widget.Group freeGp
            , android.widget.ImageView ivOrderFreeExpired
            , android.widget.ImageView ivTriangleBg
            , androidx.constraintlayout.widget.ConstraintLayout llLotteryBox
            , androidx.constraintlayout.widget.Group lotteryExpiredGp
            , android.widget.LinearLayout lotteryFreeLl
            , android.widget.ImageView lotteryImageview
            , android.widget.ImageView lotteryImageview2
            , android.widget.TextView lotteryStateTv
            , android.widget.TextView lotteryTextview2
            , android.widget.TextView lotteryTextview3
            , android.widget.TextView lotteryTimeSuffix
            , com.galmeto.commonres.widget.view.TpTitleLayout lotteryTitle
            , com.galmeto.commonres.widget.view.AutoLoopBanner luckyFreeBanner
            , androidx.constraintlayout.widget.Group noFreeGp
            , android.widget.LinearLayout orderAllLl
            , android.widget.TextView orderAllTv
            , com.galmeto.commonres.widget.view.round.RoundedImageView orderGoodIv
            , android.widget.TextView orderGoodsCount
            , android.widget.TextView orderGoodsName
            , android.widget.TextView orderNextTv
            , android.widget.LinearLayout orderOtherBtn
            , android.widget.LinearLayout orderOtherLl
            , android.widget.LinearLayout orderOtherNextBtn
            , android.widget.TextView orderOtherTv
            , android.widget.TextView orderSellPrice
            , android.widget.TextView orderSpecification
            , android.widget.LinearLayout orderStateLl
            , com.galmeto.commonres.widget.countdownview.MyCountdownView orderTimeTv
            , com.galmeto.module_lottery.ui.widget.ScratchImageView scratchView
            , android.widget.LinearLayout timeTv
            , android.widget.TextView tvNoOrderDetail
            , android.widget.TextView tvNoOrderTitle
            , android.widget.TextView tvOrderFreeExpiredDetail
            , android.widget.TextView tvOrderFreeExpiredTitle
    ) {
        // Hands the root view and the observed-field count to ViewDataBinding before any view
        // field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.flipRv = flipRv;
        this.freeGp = freeGp;
        this.ivOrderFreeExpired = ivOrderFreeExpired;
        this.ivTriangleBg = ivTriangleBg;
        this.llLotteryBox = llLotteryBox;
        this.lotteryExpiredGp = lotteryExpiredGp;
        this.lotteryFreeLl = lotteryFreeLl;
        this.lotteryImageview = lotteryImageview;
        this.lotteryImageview2 = lotteryImageview2;
        this.lotteryStateTv = lotteryStateTv;
        this.lotteryTextview2 = lotteryTextview2;
        this.lotteryTextview3 = lotteryTextview3;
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
        this.orderTimeTv = orderTimeTv;
        this.scratchView = scratchView;
        this.timeTv = timeTv;
        this.tvNoOrderDetail = tvNoOrderDetail;
        this.tvNoOrderTitle = tvNoOrderTitle;
        this.tvOrderFreeExpiredDetail = tvOrderFreeExpiredDetail;
        this.tvOrderFreeExpiredTitle = tvOrderFreeExpiredTitle;
    }

    /**
     * Abstract, so the concrete binding decides how setting the model refreshes the bound views.
     */
    public abstract void setViewModel(@Nullable LotteryViewModel viewModel);

    /**
     * Returns whatever was last stored in mViewModel, or null if no model has been set.
     */
    @Nullable
    public LotteryViewModel getViewModel() {
        return mViewModel;
    }
}
