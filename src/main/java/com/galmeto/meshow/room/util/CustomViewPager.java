/*
 * ViewPager whose paging can be switched off. While scrollable is false, it neither intercepts nor
 * handles touches, so the pages stay put. Paging starts disabled.
 */
package com.galmeto.meshow.room.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean scrollable = false;


    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to child views instead of the pager.
        return scrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable ? super.onTouchEvent(ev) : false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
