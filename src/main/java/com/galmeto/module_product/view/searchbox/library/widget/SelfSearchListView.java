/*
 * A ListView that, when its height is wrap_content, measures every item so it shows at full height
 * inside a scrolling parent.
 */
package com.galmeto.module_product.view.searchbox.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SelfSearchListView extends ListView {

    public SelfSearchListView(Context context) {
        super(context);
    }

    public SelfSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold next to its mode
            // bits, and AT_MOST with it caps nothing in practice.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
