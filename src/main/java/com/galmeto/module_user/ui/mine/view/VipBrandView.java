/*
 * Shows a member's free-order count and discount total as styled text on a banner, and picks the
 * banner background by whether either figure is above zero. The constructor only looks up views;
 * setNewData does all the filling and can be called again to refresh.
 */
package com.galmeto.module_user.ui.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.UserMemberInfo;

import app.res.AppUtils;
import app.util2.NumberFormatUtils;

public class VipBrandView extends LinearLayout {


    public TextView freePriceView;
    public TextView freeCountView;
    public View freeDataView;

    /**
     * The banner whose background setNewData swaps.
     */
    public View rootView;

    public VipBrandView(Context context) {
        this(context, null);
    }

    public VipBrandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.user_view_vip_brand, this);

        freeDataView = findViewById(R.id.vip_brand_free_data);
        freeCountView = findViewById(R.id.vip_brand_free_count);
        freePriceView = findViewById(R.id.vip_brand_free_price);
        rootView = findViewById(R.id.vip_brand_root);
    }

    public void setNewData(UserMemberInfo data) {
        if (data == null) {
            return;
        }
        int orderCount = data.getFreeOrderCount();
        // floatValue only feeds the sign test below; the amount shown is formatted from the
        // original value.
        float discount = data.getDiscountAmount().floatValue();
        // Example: 0 orders and 0.00 discount give isB false, so background a is used and
        // freeDataView is hidden; 1 order or any discount above zero gives background b and shows
        // it.
        boolean isB = orderCount > 0 || discount > 0;
        Drawable bg = isB ? getContext().getDrawable(R.drawable.bg_mine_vip_brand_b) : getContext().getDrawable(R.drawable.bg_mine_vip_brand_a);
        rootView.setBackground(bg);
        freeDataView.setVisibility(isB ? VISIBLE : GONE);
        // Both texts are rebuilt even when freeDataView is hidden, so they are current once it
        // shows; labels are 12 dp in the 80 color, figures bold 18 dp in the full color, with 3
        // and 2 dp spaces around the count.
        SpanUtils.with(freeCountView)
                .append(getContext().getString(R.string.user_free_order_a)).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9_80)).setFontSize(AppUtils.dpToPx(12.0F)).appendSpace(AppUtils.dpToPx(3.0F))
                .append(String.valueOf(orderCount)).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9)).setBold().setFontSize(AppUtils.dpToPx(18.0F)).appendSpace(AppUtils.dpToPx(2.0F))
                .append(getContext().getString(R.string.user_free_order_b)).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9_80)).setFontSize(AppUtils.dpToPx(12.0F))
                .create();
        // The money text puts both labels before the figure, with no spaces.
        SpanUtils.with(freePriceView)
                .append(getContext().getString(R.string.user_free_money_a)).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9_80)).setFontSize(AppUtils.dpToPx(12.0F))
                .append(getContext().getString(R.string.user_free_money_b)).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9_80)).setFontSize(AppUtils.dpToPx(12.0F))
                .append(NumberFormatUtils.formatMoneyTrimmed(data.getDiscountAmount())).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9)).setBold().setFontSize(AppUtils.dpToPx(18.0F))
                .create();
    }

}
