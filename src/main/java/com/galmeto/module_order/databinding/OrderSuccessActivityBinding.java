/*
 * Holds the payment success screen's views as final fields, set once by the constructor. It also
 * holds a public bindable model that bound expressions read. The lottery block and its countdown
 * are separate fields, so the screen can show or hide the block as one view.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.viewmodel.OrderSuccessModel;

/**
 * Data-binding base for the payment success screen: notice, detail and home buttons, the free-order
 * lottery block with its countdown, and the service WeChat line.
 */
public abstract class OrderSuccessActivityBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutBtn;

    /**
     * The RelativeLayout that contains the free-order lottery views. Hiding it hides everything
     * inside it.
     */
    @NonNull
    public final RelativeLayout lotteryLayout;

    @NonNull
    public final TextView titleFree;

    @NonNull
    public final TextView freeOfOrderText;

    @NonNull
    public final TextView backHomeButton;

    @NonNull
    public final TextView noticeText;

    @NonNull
    public final TextView orderDetailButton;

    /**
     * A plain TextView, so the countdown's text is written by whoever runs the count, not by the
     * view itself.
     */
    @NonNull
    public final TextView countdownText;

    @NonNull
    public final TextView serviceWechatText;

    /**
     * A public field rather than a protected one behind a getter, so callers may read or assign it
     * directly. It is null until set.
     */
    @Bindable
    public OrderSuccessModel model;

    /**
     * The view arguments must come in this order. The button row and the lottery block come first,
     * then the texts.
     */
    public OrderSuccessActivityBinding(Object bindingComponent, View view, int localFieldCount,
            LinearLayout layoutBtn, RelativeLayout lotteryLayout, TextView titleFree, TextView freeOfOrderText,
            TextView backHomeButton, TextView noticeText, TextView orderDetailButton, TextView countdownText,
            TextView serviceWechatText) {
        super(bindingComponent, view, localFieldCount);
        this.layoutBtn = layoutBtn;
        this.lotteryLayout = lotteryLayout;
        this.titleFree = titleFree;
        this.freeOfOrderText = freeOfOrderText;
        this.backHomeButton = backHomeButton;
        this.noticeText = noticeText;
        this.orderDetailButton = orderDetailButton;
        this.countdownText = countdownText;
        this.serviceWechatText = serviceWechatText;
    }
}
