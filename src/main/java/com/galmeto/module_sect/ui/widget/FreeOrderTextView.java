/*
 * Styles a text view in code as a small pill-shaped label with a tinted background, fixed padding,
 * black 12sp text and a 21dp height.
 */
package com.galmeto.module_sect.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.module_sect.R;
import com.noober.background.drawable.DrawableCreator;

import app.res.AppUtils;

public class FreeOrderTextView extends AppCompatTextView {

    public FreeOrderTextView(Context context) {
        this(context, null);
    }

    public FreeOrderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here. The styling runs after super, so it
     * replaces any background, padding, text color, height and text size set in XML.
     */
    public FreeOrderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 11dp is just over half of the 21dp height, so both short ends come out fully rounded.
        float radius = AppUtils.dpToPx(11f);
        setBackground(new DrawableCreator.Builder()
                      .setCornersRadius(radius, radius, radius, radius)
                      .setSolidColor(AppUtils.getColorById(R.color.color_FBDCC4))
                      .build());
        setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(2), AppUtils.dpToPx(8), AppUtils.dpToPx(2));
        setTextColor(AppUtils.getColorById(R.color.black));
        setHeight(AppUtils.dpToPx(21));
        setTextSize(12);
    }
}
