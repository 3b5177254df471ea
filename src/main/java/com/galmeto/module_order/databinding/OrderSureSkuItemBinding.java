/*
 * Holds the product row's views as final fields set once by the constructor. The price, postage,
 * gold, enjoy and payable lines are each a label TextView paired with an amount TextView. The gold
 * and enjoy lines also have their own RelativeLayout, so each can be hidden as a whole. The row
 * serves both confirmation and detail, so a changed view affects both screens.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.round.RoundedImageView;

/**
 * Data-binding base for the product row of order confirmation and order detail: poster, name,
 * price, count, specification and the price, postage, gold, enjoy and payable lines.
 */
public abstract class OrderSureSkuItemBinding extends ViewDataBinding {
    /**
     * The row's outer RelativeLayout, holding all the views below.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Wraps enjoyLabel and enjoyAmount, so hiding it drops the whole enjoy line.
     */
    @NonNull
    public final RelativeLayout enjoyLayout;

    /**
     * Wraps goldLabel and goldAmount, so the gold line can be hidden in the same way.
     */
    @NonNull
    public final RelativeLayout goldLayout;

    /**
     * A RoundedImageView, so images load into it through ordinary ImageView calls.
     */
    @NonNull
    public final RoundedImageView goodsImage;

    @NonNull
    public final TextView enjoyAmount;

    @NonNull
    public final TextView goldAmount;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView priceText;

    /**
     * A TextView of its own, separate from priceText.
     */
    @NonNull
    public final TextView rmbText;

    @NonNull
    public final TextView expressText;

    /**
     * expressLabel and expressText have no wrapping layout among these fields. Hiding the postage
     * line means hiding both views.
     */
    @NonNull
    public final TextView expressLabel;

    @NonNull
    public final TextView enjoyLabel;

    @NonNull
    public final TextView goldLabel;

    @NonNull
    public final TextView goodsName;

    /**
     * Paired with payLabel.
     */
    @NonNull
    public final TextView payMoneyText;

    @NonNull
    public final TextView payLabel;

    /**
     * Paired with orderMoneyLabel.
     */
    @NonNull
    public final TextView orderMoneyText;

    @NonNull
    public final TextView orderMoneyLabel;

    @NonNull
    public final TextView specText;

    /**
     * There are 19 view arguments: the three layouts, then the image, then the texts, in the same
     * order as the fields. Any subclass must pass them the same way.
     */
    public OrderSureSkuItemBinding(Object bindingComponent, View view, int localFieldCount,
            RelativeLayout rootLayout, RelativeLayout enjoyLayout, RelativeLayout goldLayout,
            RoundedImageView goodsImage, TextView enjoyAmount, TextView goldAmount, TextView countText,
            TextView priceText, TextView rmbText, TextView expressText, TextView expressLabel,
            TextView enjoyLabel, TextView goldLabel, TextView goodsName, TextView payMoneyText,
            TextView payLabel, TextView orderMoneyText, TextView orderMoneyLabel, TextView specText) {
        // Registers the root and the observed-field count with ViewDataBinding before the fields
        // are set.
        super(bindingComponent, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.enjoyLayout = enjoyLayout;
        this.goldLayout = goldLayout;
        this.goodsImage = goodsImage;
        this.enjoyAmount = enjoyAmount;
        this.goldAmount = goldAmount;
        this.countText = countText;
        this.priceText = priceText;
        this.rmbText = rmbText;
        this.expressText = expressText;
        this.expressLabel = expressLabel;
        this.enjoyLabel = enjoyLabel;
        this.goldLabel = goldLabel;
        this.goodsName = goodsName;
        this.payMoneyText = payMoneyText;
        this.payLabel = payLabel;
        this.orderMoneyText = orderMoneyText;
        this.orderMoneyLabel = orderMoneyLabel;
        this.specText = specText;
    }
}
