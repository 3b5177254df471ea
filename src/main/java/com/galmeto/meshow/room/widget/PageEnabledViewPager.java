/*
 * A ViewPager whose swiping can be switched off through setPageEnabled. When paging is disabled,
 * both touch hooks return false without calling the parent class, so the pager neither takes
 * touches from its pages nor scrolls, while children still get their own events.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PageEnabledViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public PageEnabledViewPager(Context context) {
        super(context);
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPageEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public PageEnabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
