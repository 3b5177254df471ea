/*
 * Draws a copy of the nearest section-header row over the top of the list. The constructors
 * install an internal scroll listener through super, while the overriding setOnScrollListener only
 * stores the outside listener, which the internal one forwards to. On each scroll,
 * updatePinnedView finds the header, builds a separate view for it from the adapter when the
 * header changes, and dispatchDraw paints that view above the children.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the nearest row of a pinned view type (the adapter says which) drawn at
 * its top once that row has scrolled above it. The scroll listener set from outside still gets
 * every call.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isPinnedViewType(int viewType);

        int getPinnedSectionCount();
    }

    private OnScrollListener delegate;
    private View pinnedView;
    /**
     * -1 means no header is pinned. It is reset together with pinnedView, so the two always agree
     * on whether a copy exists.
     */
    private int pinnedPosition = -1;

    private final OnScrollListener pinListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Forwarding runs first, then the pin is recomputed from the same first visible
            // position.
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // This goes through super because the override below only stores a delegate. Calling
        // setOnScrollListener here would leave the pin listener uninstalled.
        super.setOnScrollListener(pinListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(pinListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(pinListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        delegate = l;
    }

    private PinnedSectionAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
    }

    void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionAdapter adapter = pinnedAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // The first visible row is pinned only once it starts to leave the top edge.
        int section = -1;
        // Searches back from the first visible row. The start is capped at the last adapter index
        // so a position past a shrunk adapter cannot go out of range. Example: with headers at 0
        // and 5 and row 7 first visible, section is 5.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (adapter.isPinnedViewType(adapter.getItemViewType(i))) {
                section = i;
                break;
            }
        }
        View first = getChildAt(0);
        // Nothing is pinned when no header lies above, or when the header is the first row and its
        // top is still at or below the top padding, because the real row shows then. Example: once
        // row 5's top rises one pixel above the padding, the copy appears.
        if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // getView gets no convertView, so the copy is a separate view that the list never
            // recycles. It is rebuilt only when the section changes or after being cleared, not on
            // every scroll.
            View v = adapter.getView(section, null, this);
            // The width is the list's inner width, exactly; the height is unspecified so the row
            // takes its natural height. Layout happens at 0,0 because dispatchDraw supplies the
            // offset.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            v.measure(widthSpec, heightSpec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            pinnedView = v;
            pinnedPosition = section;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // The translate moves the copy to the padded top-left corner, where the first row
            // would sit.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Drops the pinned copy and the outside listener, so nothing holds the adapter's views after
     * the screen is gone.
     */
    public void release() {
        pinnedView = null;
        pinnedPosition = -1;
        delegate = null;
    }
}
