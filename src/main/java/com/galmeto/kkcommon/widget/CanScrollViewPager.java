/*
 * A ViewPager whose swiping can be switched off and whose height can follow a single page. With
 * canScroll false it refuses touch interception, so children still get touches, and it consumes
 * its own touch events without paging. With warpHeight on, onMeasure measures the view stored in
 * pageViews under currentPage with unlimited height and forces the pager to exactly that height.
 * Callers fill pageViews and keep currentPage in step with the shown page.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CanScrollViewPager extends ViewPager {
    public int currentPage;
    public boolean canScroll = true;
    public boolean warpHeight = false;
    public int measuredHeight = 0;
    /**
     * Keyed by page index; onMeasure looks up currentPage here.
     */
    public HashMap<Integer, View> pageViews = new LinkedHashMap<>();


    @SuppressWarnings("unused")
    public CanScrollViewPager(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Returning false lets children handle the gesture instead of the pager.
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (warpHeight) {
            // With three stored pages, currentPage 2 is measured but 3 is not; a missing view
            // keeps the last measured height.
            if (pageViews.size() > currentPage) {
                View view = pageViews.get(currentPage);
                if (view != null) {
                    int mh = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    view.measure(widthMeasureSpec, mh);
                    measuredHeight = view.getMeasuredHeight();
                }
            }
            // Once any page is stored the height is forced, even to a stale or initial 0 value
            // when no page could be measured.
            if (pageViews.size() != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Consuming the event stops paging, yet returning true keeps the gesture from passing
            // to views below.
            return true;
        }
    }

    @SuppressWarnings("unused")
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @SuppressWarnings("unused")
    public void setWarpHeight(boolean warpHeight) {
        this.warpHeight = warpHeight;
    }

}
