/*
 * Holds non-null references to the seven views of the order-list popup item.
 * ItemOrderListPopBindingImpl finds these views and passes them to the constructor. bind and
 * bindWithComponent attach to an already-inflated view by going through the data-binding mapper
 * with the item_order_list_pop layout id, which checks the root tag before the binding is built.
 */
package com.galmeto.module_lottery.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.countdownview.MyCountdownView;
import com.galmeto.commonres.widget.view.round.RoundedImageView;
import com.galmeto.module_lottery.R;
import com.galmeto.module_lottery.ui.widget.FreeOrderTextView;

public abstract class ItemOrderListPopBinding extends ViewDataBinding {
    @NonNull
    public final FreeOrderTextView freeOrderTv;
    @NonNull
    public final ConstraintLayout itemContainer;
    @NonNull
    public final TextView lotteryTimeSuffixTv;
    @NonNull
    public final MyCountdownView orderTimeCountdown;
    @NonNull
    public final RoundedImageView posterImage;
    @NonNull
    public final TextView priceTv;
    @NonNull
    public final TextView skuNameTv;

    /**
     * The views are positional and several share the TextView type, so the caller's argument order
     * alone decides which view lands in priceTv, skuNameTv or lotteryTimeSuffixTv.
     */
    public ItemOrderListPopBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FreeOrderTextView freeOrderTv
            , ConstraintLayout itemContainer
            , TextView lotteryTimeSuffixTv
            , MyCountdownView orderTimeCountdown
            , RoundedImageView posterImage
            , TextView priceTv
            , TextView skuNameTv
    ) {
        // _localFieldCount is the number of observable fields this binding tracks; the Impl passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.freeOrderTv = freeOrderTv;
        this.itemContainer = itemContainer;
        this.lotteryTimeSuffixTv = lotteryTimeSuffixTv;
        this.orderTimeCountdown = orderTimeCountdown;
        this.posterImage = posterImage;
        this.priceTv = priceTv;
        this.skuNameTv = skuNameTv;
    }

    /**
     * Uses the default DataBindingComponent set in DataBindingUtil, which may be null.
     */
    public static ItemOrderListPopBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemOrderListPopBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the mapper returns an ItemOrderListPopBinding. A view whose
        // root tag is not "layout/item_order_list_pop_0" makes the mapper throw instead.
        return (ItemOrderListPopBinding)bind(component, view, R.layout.item_order_list_pop);
    }
}
