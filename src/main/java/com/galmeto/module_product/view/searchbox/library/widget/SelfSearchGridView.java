/*
 * A GridView that, when its height is wrap_content, measures all its rows so it can sit inside a
 * scrolling parent at full height.
 */
package com.galmeto.module_product.view.searchbox.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SelfSearchGridView extends GridView {

    public SelfSearchGridView(Context context) {
        super(context);
    }

    public SelfSearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfSearchGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Integer.MAX_VALUE >> 2 is the largest size that fits beside a MeasureSpec's two mode
            // bits, and AT_MOST with it lets the grid grow to its content.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
