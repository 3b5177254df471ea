/*
 * A text view that styles itself in code when created: a pill background with 11dp corners in a
 * fixed light colour, 8dp side and 2dp vertical padding, black 12sp text and a fixed 21dp height.
 * The one- and two-argument constructors chain into the three-argument one, so every creation path
 * gets the same styling.
 */
package com.galmeto.module_lottery.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.module_lottery.R;
import com.noober.background.drawable.DrawableCreator;

import app.res.AppUtils;

public class FreeOrderTextView extends AppCompatTextView {
    public FreeOrderTextView(Context context) {
        this(context, null);
    }

    public FreeOrderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeOrderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float corner = AppUtils.dpToPx(11);
        Drawable bgDrawable = new DrawableCreator.Builder()
                .setCornersRadius(corner, corner, corner, corner)
                .setSolidColor(AppUtils.getColorById(R.color.color_FBDCC4))
                .build();
        setBackground(bgDrawable);
        setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(2), AppUtils.dpToPx(8), AppUtils.dpToPx(2));
        setTextColor(AppUtils.getColorById(R.color.black));
        setHeight(AppUtils.dpToPx(21));
        setTextSize(12);
    }
}
