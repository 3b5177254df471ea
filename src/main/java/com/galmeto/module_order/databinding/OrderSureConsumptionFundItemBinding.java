/*
 * Holds the two deduction rows as final view fields. Each row has its own container, icon,
 * selected-state image and info text. The fields are set once by the constructor, and there is no
 * bindable variable, so the screen fills every view and tracks each row's selection itself.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for the deduction row of order confirmation: consumption gold and enjoy value.
 */
public abstract class OrderSureConsumptionFundItemBinding extends ViewDataBinding {
    /**
     * Container of the consumption-gold row. Its icon, selected state and info text are imgIcon,
     * imgSelectedState and tvConsumptionFundInfo.
     */
    @NonNull
    public final RelativeLayout consumptionFundItem;

    /**
     * Container of the enjoy row. Its views are the fields whose names carry Enjoy.
     */
    @NonNull
    public final RelativeLayout enjoyFundItem;

    @NonNull
    public final ImageView imgEnjoyIcon;

    /**
     * The enjoy row's selected-state image. It is separate from imgSelectedState, so each row
     * shows its selection on its own.
     */
    @NonNull
    public final ImageView imgEnjoySelectedState;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final ImageView imgSelectedState;

    @NonNull
    public final TextView tvConsumptionFundInfo;

    @NonNull
    public final TextView tvEnjoyFundInfo;

    /**
     * A plain View used as spacing, so only properties of a View, such as visibility, apply to it.
     */
    @NonNull
    public final View viewMargin;

    /**
     * The arguments are the two row containers first, then the images, texts and spacer, in field
     * order.
     */
    public OrderSureConsumptionFundItemBinding(Object bindingComponent, View view, int localFieldCount,
            RelativeLayout consumptionFundItem, RelativeLayout enjoyFundItem, ImageView imgEnjoyIcon,
            ImageView imgEnjoySelectedState, ImageView imgIcon, ImageView imgSelectedState,
            TextView tvConsumptionFundInfo, TextView tvEnjoyFundInfo, View viewMargin) {
        super(bindingComponent, view, localFieldCount);
        this.consumptionFundItem = consumptionFundItem;
        this.enjoyFundItem = enjoyFundItem;
        this.imgEnjoyIcon = imgEnjoyIcon;
        this.imgEnjoySelectedState = imgEnjoySelectedState;
        this.imgIcon = imgIcon;
        this.imgSelectedState = imgSelectedState;
        this.tvConsumptionFundInfo = tvConsumptionFundInfo;
        this.tvEnjoyFundInfo = tvEnjoyFundInfo;
        this.viewMargin = viewMargin;
    }
}
