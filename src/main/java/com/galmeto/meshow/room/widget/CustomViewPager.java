/*
 * Pager that can advance its pages on a timer and that claims horizontal drags from its parent
 * while letting vertical drags pass through. Auto-switching is one Runnable posted on a view
 * Handler. Each run moves to the next page, wrapping to page 0 at the count given by setViewCount,
 * and reposts itself every duration ms until maxSwitch advances have been made. A horizontal move
 * seen in onInterceptTouchEvent cancels the pending advance and, unless touch-to-stop is set,
 * rearms it with a full delay. Attaching starts the cycle only after setAutoStartSwitch(true),
 * detaching drops every queued callback, and page animations take a fixed time through a replaced
 * scroller.
 */
package com.galmeto.meshow.room.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.widget.FixedSpeedScroller;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.util3.DebugLogger;

import java.lang.reflect.Field;

public class CustomViewPager extends PageEnabledViewPager {


    public interface CustomPageChangeListener {
        public void onSwitch(CustomViewPager pagerView, int whichPage);
    }

    /**
     * Delay in milliseconds before each automatic advance; every post of the switch runnable uses
     * it.
     */
    private long duration = 5000;
    private float downX;
    private float downY;
    /**
     * Upper bound on advances, compared with switchCount. Once it is reached both are set to 0,
     * and since the move handler then sees 0 it stops rearming until setMaxSwitch is called again.
     */
    private int maxSwitch = Integer.MAX_VALUE;
    private Context context;
    private boolean touchToStop;
    private boolean autoStartSwitch = false;
    private int switchCount;
    private int viewCount = 0;
    private Field scrollerField;
    private FixedSpeedScroller scroller;
    private CustomPageChangeListener customPageChangeListener;

    /**
     * Runnables are only posted to and removed from this handler; it adds no message handling of
     * its own.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Runnable switchRunnable = new Runnable() {
        public void run() {
            // When paging is disabled the runnable returns without reposting, so the cycle ends
            // until startSwitch is called again.
            if (!isPagingEnabled()) {
                return;
            }

            // Wrap example: with setViewCount(3) and current item 2 the pager goes to 0. With the
            // default count of 0 no item equals -1, so it always asks for the next index.
            if (switchCount < maxSwitch) { //一直切换最大值
                if (getCurrentItem() == viewCount - 1) {
                    setCurrentItem(0);
                } else {
                    setCurrentItem(getCurrentItem() + 1);
                }
                // Removing every queued copy before the repost leaves exactly one advance pending.
                stopSwitch();
                handler.postDelayed(this, duration);
                switchCount++;
            } else {
                maxSwitch = 0;
                switchCount = 0;
            }
        }
    };

    /**
     * Swaps ViewPager's private scroller for one with a fixed 400 ms duration, so page changes
     * animate in a set time. A reflection failure is only printed and leaves the stock scroller in
     * place.
     */
    private void init() {
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new FixedSpeedScroller(context,
                    new DecelerateInterpolator());
            scroller.setDuration(400);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The listener goes through a helper before it is registered; each page selection reaches
        // the custom listener between two instrumentation calls.
        addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(this, new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int arg0) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
                if (customPageChangeListener != null) {
                    customPageChangeListener.onSwitch(CustomViewPager.this, arg0);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        }));
    }

    public CustomViewPager(Context context) {
        super(context);
        // The context must be stored before init runs, because init builds the scroller from it.
        this.context = context;
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setTouchToStop(boolean uitouchToStop) {
        touchToStop = uitouchToStop;
    }

    public void setFixedDuration(int duration) {
        scroller.setDuration(duration);
    }

    public void stopSwitch() {
        if (handler != null) {
            handler.removeCallbacks(switchRunnable);
        }
    }

    /**
     * Only queues a post and does not remove an earlier one, so callers that may already have one
     * pending call stopSwitch first, as the move handler does.
     */
    public void startSwitch() {
        if (handler != null) {
            DebugLogger.warn("CustomViewPager", "startSwitch");
            handler.postDelayed(switchRunnable, duration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStartSwitch) {
            DebugLogger.warn("CustomViewPager", "onAttachedToWindow");
            if (handler != null) {
                handler.postDelayed(switchRunnable, duration);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            DebugLogger.warn("CustomViewPager", "onDetachedFromWindow");
            // Passing null removes every callback and message, so no advance fires after the view
            // leaves the window.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Example: a down at (100, 100) and a move to (130, 110) give dx 30 over dy 10, so the pager
     * keeps the gesture and restarts the timer. A move to (110, 140) returns false and lets the
     * parent take the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (this.getParent() != null) {

            // With a single page there is nothing to swipe, so the parent is not asked to hold off
            // and default handling applies.
            if (getAdapter() != null && getAdapter().getCount() == 1) {
                return super.onInterceptTouchEvent(ev);
            }
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float endX = ev.getRawX();
                float endy = ev.getRawY();
                float distanceX = Math.abs(endX - downX);
                float distanceY = Math.abs(endy - downY);

                if (distanceX > distanceY) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    // Stopping before startSwitch keeps a single advance queued, and that advance
                    // now waits a full duration from this move.
                    stopSwitch();
                    if (!touchToStop) {
                        // Each horizontal move counts toward maxSwitch just as a timed advance
                        // does.
                        if (maxSwitch != 0 && switchCount < maxSwitch) { //一直切换最大值
                            startSwitch();
                            switchCount++;
                        } else {
                            maxSwitch = 0;
                            switchCount = 0;
                        }
                    }
                } else {
                    // For a vertical-dominant drag the parent may intercept again, and returning
                    // false keeps this pager from claiming the gesture.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                downX = 0;
                downY = 0;
            }
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setAutoStartSwitch(boolean autoStartSwitch) {
        this.autoStartSwitch = autoStartSwitch;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setMaxSwitch(int maxSwitch) {
        this.maxSwitch = maxSwitch;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCustomPageChangeListener(CustomPageChangeListener customPageChangeListener) {
        this.customPageChangeListener = customPageChangeListener;
    }
}
