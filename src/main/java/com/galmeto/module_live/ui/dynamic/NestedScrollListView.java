/*
 * A ListView that acts as a nested-scrolling child by forwarding every NestedScrollingChild call
 * to a NestedScrollingChildHelper created in each constructor. It also reports scroll start and
 * stop to an optional scroll listener held through a weak reference. startNestedScroll sends
 * SCROLL_STATE_TOUCH_SCROLL only when no nested parent is attached yet. stopNestedScroll sends
 * SCROLL_STATE_IDLE after the helper stops.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import java.lang.ref.WeakReference;

public class NestedScrollListView extends ListView implements NestedScrollingChild {

    public NestedScrollingChildHelper scrollingChildHelper;

    /**
     * Weak, so this view does not keep the listener alive; once the listener is collected, the
     * callbacks stop without error.
     */
    public WeakReference<AbsListView.OnScrollListener> scrollListenerRef;

    public static final String TAG = NestedScrollListView.class.getSimpleName();

    public NestedScrollListView(Context context) {
        super(context);
        initNestedScroll();
    }

    public NestedScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScroll();
    }

    public NestedScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScroll();
    }

    /**
     * Creates the helper before calling setNestedScrollingEnabled, because the overridden setter
     * forwards to it.
     */
    public final void initNestedScroll() {
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        boolean consumption = scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        return consumption;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    public void setScrollListener(AbsListView.OnScrollListener l) {
        // Replaces any earlier listener; the caller must keep its own strong reference for the
        // callbacks to keep arriving.
        scrollListenerRef = new WeakReference<>(l);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Without a nested parent, report the scroll start to the listener directly
        if (!scrollingChildHelper.hasNestedScrollingParent()) {

            // Skipped when no listener was set or it has been collected.
            if (scrollListenerRef != null && scrollListenerRef.get() != null) {
                scrollListenerRef.get().onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }
        // The helper is still asked to start, so any parent found now can take part in this
        // scroll.
        return scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        // The helper stops first; the listener then gets SCROLL_STATE_IDLE whether or not a parent
        // was involved.
        scrollingChildHelper.stopNestedScroll();
        if (scrollListenerRef != null && scrollListenerRef.get() != null) {
            scrollListenerRef.get().onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}
