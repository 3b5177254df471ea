/*
 * Defines a text view that styles itself in code as a small filled tag with dark 12sp text.
 */
package com.galmeto.module_product.ui.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.module_product.R;
import com.noober.background.drawable.DrawableCreator;

import app.res.AppUtils;

public class FreeOrderTextView extends AppCompatTextView {

    /**
     * The shorter constructors all chain to the three-argument one, so the same styling applies
     * whether the view is built in code or inflated from XML.
     */
    public FreeOrderTextView(Context context) {
        this(context,null);
    }

    public FreeOrderTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FreeOrderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The 11dp radius rounds three corners, while the zero first argument leaves one corner
        // square.
        float radius = AppUtils.dpToPx(11.0F);

        Drawable btnDrawable = new DrawableCreator.Builder()
                .setCornersRadius(0, radius, radius, radius)
                .setSolidColor(AppUtils.getColorById(R.color.product_color_free_order))
                .build();
        setBackground(btnDrawable);
        // The fixed 21dp height leaves room for the 2dp vertical padding around 12sp text.
        setPadding(AppUtils.dpToPx(8.0F), AppUtils.dpToPx(2.0F),
                AppUtils.dpToPx(8.0F), AppUtils.dpToPx(2.0F));
        setTextColor(AppUtils.getColorById(R.color.color_333333));
        setHeight(AppUtils.dpToPx(21.0F));
        setTextSize(12);

    }
}
