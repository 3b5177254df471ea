/*
 * A ListView that measures itself to the full height of its rows, so it shows every item at once
 * instead of limiting itself to the height its parent offers.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    public boolean canScroll = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 设置当前listview里面item能否滑动的标记
     *
     * @param canScroll 能否滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures with the parent's height spec; the second pass replaces that
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 以最大高度重新测量，使列表完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
                >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec stores the mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits. With AT_MOST the list takes as much height as its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
