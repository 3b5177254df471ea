/*
 * Gives a ViewPager that, when CommonSetting reports isOverEMUI101, watches each gesture for
 * horizontal intent. onInterceptTouchEvent and onTouchEvent share downX and downY: ACTION_DOWN
 * records the start point and later ACTION_MOVE events compare against it. Once a move is mostly
 * horizontal, the pager stops and unfocuses its second child, a ChildRecyclerView, takes focus
 * itself and asks its parent not to intercept. Normal ViewPager handling then proceeds in both
 * methods.
 */
package com.galmeto.module_product.ui.main.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonbase.respnose.CommonSetting;

import app.util3.DebugLogger;

public class MainScrollViewPager extends ViewPager {

    /**
     * Start point of the current gesture, written by whichever of the two touch methods sees
     * ACTION_DOWN.
     */
    public float downY;
    public float downX;

    public MainScrollViewPager(Context context) {
        super(context);
    }

    public MainScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only delegates to ViewPager; dispatch itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            DebugLogger.info("event vp", "onInterceptTouchEvent: ");
            if (CommonSetting.getInstance().isOverEMUI101()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = ev.getY();
                        downX = ev.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        float moveY = ev.getY();

                        float moveX = ev.getX();

                        float diffX = Math.abs(moveX - downX);

                        float diffY = Math.abs(moveY - downY);

                        // Horizontal wins only on strictly greater travel: a down at (100,200)
                        // then a move to (160,220) gives diffX 60 and diffY 20, so it counts as a
                        // swipe. Equal travel does not.
                        if (diffX > diffY) {
                            if (getChildCount() >= 2) {
                                // The child at index 1 must be a ChildRecyclerView; any other view
                                // type there throws ClassCastException, which the catch below does
                                // not handle.
                                ChildRecyclerView childRecyclerView = (ChildRecyclerView) getChildAt(1);
                                childRecyclerView.stopScroll();
                                childRecyclerView.clearFocus();
                                childRecyclerView.bindParentRecyclerView();

                                this.requestFocus();
                            }

                            // Keeps the parent from taking this gesture away from the pager while
                            // it is being read as a page swipe.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                }
            }
            // The return value still comes from ViewPager, so the checks above never decide
            // interception themselves.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DebugLogger.info("event vp", "onTouchEvent: ");
        // Repeats the interception steps so they also apply once the pager itself is handling the
        // touch stream.
        if (CommonSetting.getInstance().isOverEMUI101()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    downX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:

                    float moveY = ev.getY();

                    float moveX = ev.getX();

                    float diffX = Math.abs(moveX - downX);

                    float diffY = Math.abs(moveY - downY);

                    if (diffX > diffY) {
                        if (getChildCount() >= 2) {
                            ChildRecyclerView childRecyclerView = (ChildRecyclerView) getChildAt(1);
                            childRecyclerView.stopScroll();
                            childRecyclerView.clearFocus();
                            childRecyclerView.bindParentRecyclerView();

                            this.requestFocus();
                        }

                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
            }
        }

        // No exception guard here, unlike onInterceptTouchEvent; ViewPager's own result is
        // returned.
        return super.onTouchEvent(ev);
    }
}
