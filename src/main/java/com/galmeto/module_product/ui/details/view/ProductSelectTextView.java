/*
 * Styles a single-line tag chip in code: 15 dp by 5 dp padding, 20 dp rounded corners, 13 sp text,
 * and a background and text colour that both follow the enabled state. The chip starts disabled,
 * so it shows its disabled colours until a caller calls setEnabled(true).
 */
package com.galmeto.module_product.ui.details.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.module_product.R;
import com.noober.background.drawable.DrawableCreator;

import app.res.AppUtils;

/**
 * 标签TextView
 */
public class ProductSelectTextView extends AppCompatTextView {
    public ProductSelectTextView(Context context) {
        this(context, null);
    }

    public ProductSelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSelectTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyStyle();
    }

    public final void applyStyle() {
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        // While the view is disabled, the chip uses the second colour passed to
        // setEnabledSolidColor and the color_666666 text set through setUnEnabledTextColor.
        setEnabled(false);
        float corner = AppUtils.dpToPx(20);
        int paddingH = AppUtils.dpToPx(15);
        int paddingV = AppUtils.dpToPx(5);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        Drawable drawable = new DrawableCreator.Builder()
                .setCornersRadius(corner)
                .setEnabledSolidColor(AppUtils.getColorById(R.color.transparent),
                        AppUtils.getColorById(R.color.color_f7f7f7))
                .build();
        ColorStateList textColor = new DrawableCreator.Builder()
                .setEnabledTextColor(AppUtils.getColorById(R.color.lightBlack))
                .setUnEnabledTextColor(AppUtils.getColorById(R.color.color_666666))
                .buildTextColor();
        setBackground(drawable);
        setTextColor(textColor);
        // This float overload of setTextSize takes scaled pixels, so the text follows the user's
        // font scale.
        setTextSize(13);
    }

}
