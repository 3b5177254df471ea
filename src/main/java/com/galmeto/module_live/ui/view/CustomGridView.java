/*
 * A GridView that, when its parent does not fix its height, measures itself tall enough to show
 * every row, so an enclosing scroll container does the scrolling.
 */
package com.galmeto.module_live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {


    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top
            // two bits hold the mode; AT_MOST then lets the grid take its full content height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }

    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public CustomGridView(Context context) {
        super(context);

    }
}
