/*
 * Adds pull-down-to-load behaviour to a ListView, using a header TextView whose height follows the
 * finger. onTouchEvent tracks where a pull starts (downY) and resizes the header. On release past
 * the threshold it sets refreshing and calls onStart and then onUpdate. Until onRefreshComplete or
 * resetRefresh clears the flag, further pulls are ignored.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads older items when pulled down at its top (the room chat). Pulling past the
 * threshold shows the tip and calls the handle's onStart and onUpdate; the owner ends the load
 * with {@link #onRefreshComplete()}, which hides the tip and calls onEnd.
 */
public class PullToRefreshForList extends ListView {

    public interface UpdateHandle {
        void onStart();

        void onEnd();

        void onUpdate();
    }

    private final TextView header;
    private final int threshold;
    private UpdateHandle updateHandle;
    /**
     * -1 means no pull is being tracked; any value of 0 or more is the Y at which the pull
     * started.
     */
    private float downY = -1;
    private boolean refreshing;
    private CharSequence refreshTip;

    public PullToRefreshForList(Context context) {
        this(context, null);
    }

    public PullToRefreshForList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels; at density 3 the threshold is 180px.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Starts at zero height, so the header is hidden until a pull; the false in addHeaderView
        // makes it not selectable.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    public void setUpdateHandle(UpdateHandle updateHandle) {
        this.updateHandle = updateHandle;
    }

    /** The text shown while loading; null shows nothing. */
    public void setRefreshTip(CharSequence tip) {
        this.refreshTip = tip;
        header.setText(tip);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        setHeaderHeight(0);
        // onEnd fires only if a load was running, so calling this twice notifies the handle only
        // once.
        if (wasRefreshing && updateHandle != null) {
            updateHandle.onEnd();
        }
    }

    /** Back to the idle state without telling the handle (a new room). */
    public void resetRefresh() {
        refreshing = false;
        downY = -1;
        setHeaderHeight(0);
    }

    private boolean atTop() {
        // True when the first row is visible and not scrolled above the top padding; an empty list
        // also counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        // A drag upward gives a negative height, which is clamped to 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && downY < 0 && atTop()) {
                    // A drag that began in the middle of the list starts tracking from the point
                    // where it reaches the top.
                    downY = ev.getY();
                }
                if (!refreshing && downY >= 0) {
                    // The header grows at half the finger distance, so 300px of travel makes a
                    // 150px header.
                    setHeaderHeight((int) ((ev.getY() - downY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Half the travel must reach the threshold, so at density 3 the finger must move
                // 360px; with no handle set, a load never starts.
                if (!refreshing && downY >= 0 && (ev.getY() - downY) / 2 >= threshold && updateHandle != null) {
                    refreshing = true;
                    // With an empty tip the header stays hidden during the load.
                    setHeaderHeight(TextUtils.isEmpty(refreshTip) ? 0 : threshold);
                    updateHandle.onStart();
                    updateHandle.onUpdate();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                downY = -1;
                break;
            default:
                break;
        }
        // Always passed on, so the list keeps scrolling normally under the pull handling.
        return super.onTouchEvent(ev);
    }
}
