/*
 * RelativeLayout with a forced height. The attrs constructors read a percent attribute, default
 * 0.75, and set height to that fraction of Global.screenWidth. onMeasure then replaces the
 * parent's height spec with an exact one of that size. setHeight changes the height at runtime and
 * requests a new layout only when the value differs.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;

public class CustomHeightLayout extends RelativeLayout {

    public int height = 0;

    /**
     * Skips the attribute read, so height stays 0 and the layout measures at zero height until
     * setHeight is called.
     */
    public CustomHeightLayout(Context context) {
        super(context);
    }

    public CustomHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getResources().obtainAttributes(attrs,
                R.styleable.PercentLayout);
        float k = a.getFloat(R.styleable.PercentLayout_percent, 0.75f);
        // For example, a screen width of 1080 with the 0.75 default gives 810; the int cast drops
        // any fraction.
        height = (int) ((Global.screenWidth) * k);
        a.recycle();

        setBackgroundColor(Color.TRANSPARENT);
    }

    public int getmHeight() {
        return height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured as the parent asks; only the height is forced, whatever the layout
        // params request.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeight(int h) {
        if (h == height)
            return;
        height = h;
        requestLayout();
    }
}
