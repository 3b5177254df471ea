/*
 * Drags the first child along one axis with a ViewDragHelper, chosen by the drag mode and edge.
 * DragCallback clamps the motion and turns each position change into fractions for onDrag. On
 * release it decides whether the swipe counts, then settles the child back to the padding origin.
 * The intercept and touch handlers pass events to the helper only while pull-to-back is enabled
 * and a child exists, and computeScroll drives the settle animation.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * A layout whose single child can be dragged off by an edge. Dragging reports the distance
 * through {@link OnSwipeBackListener#onDrag}; a drag past a third of the size (or a fling) calls
 * {@link OnSwipeBackListener#onSwipeBack} and the child settles back in place, ready for new
 * content. A listener can refuse the current drag with {@link #setSwipeAllowed(boolean)}.
 */
public class SwipeBackLayout extends ViewGroup {

    /**
     * Also reused to report which way the child was pulled, as worked out from the sign of its
     * offset.
     */
    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public enum DragDirectMode {
        /** Only the edge set by setDragEdge. */
        EDGE,
        /** Left and right. */
        HORIZONTAL,
        /** Top and bottom. */
        VERTICAL
    }

    public interface OnSwipeBackListener {
        /**
         * @param fractionAnchor how far of the swipe-back distance the child moved, 0..1
         * @param fractionScreen how far of the layout size the child moved, 0..1
         */
        void onDrag(float fractionAnchor, float fractionScreen, DragEdge dragEdge);

        void onSwipeBack(DragEdge dragEdge);
    }

    /**
     * Threshold fraction: on a 1200px tall layout, a pull must pass 400px unless it is a fling.
     */
    private static final float BACK_FACTOR = 1 / 3f;

    private final ViewDragHelper dragHelper;
    private DragDirectMode dragDirectMode = DragDirectMode.EDGE;
    /**
     * The default allows only a downward pull in EDGE mode.
     */
    private DragEdge dragEdge = DragEdge.TOP;
    /**
     * Set on every move away from the origin and kept after release; it stays null until the first
     * move, which blocks onSwipeBack.
     */
    private DragEdge currentEdge;
    private boolean enablePullToBack = true;
    /**
     * Read only at release and never reset here, so a listener that turns it off must turn it back
     * on.
     */
    private boolean swipeAllowed = true;
    private OnSwipeBackListener listener;
    /**
     * Set at layout time, so before the first layout touches fall through to the default handling.
     */
    private View target;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        // Choosing an edge always switches back to EDGE mode.
        this.dragDirectMode = DragDirectMode.EDGE;
    }

    public void setDragDirectMode(DragDirectMode dragDirectMode) {
        this.dragDirectMode = dragDirectMode;
    }

    public void setEnablePullToBack(boolean enablePullToBack) {
        this.enablePullToBack = enablePullToBack;
    }

    public void setSwipeAllowed(boolean swipeAllowed) {
        this.swipeAllowed = swipeAllowed;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    /**
     * VERTICAL mode and EDGE mode with TOP or BOTTOM both give false, which selects the vertical
     * axis.
     */
    private boolean horizontal() {
        return dragDirectMode == DragDirectMode.HORIZONTAL
                || (dragDirectMode == DragDirectMode.EDGE && (dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured exactly to the inner size, so each one fills the layout.
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // All children are placed at the padding origin, but only the first is ever dragged.
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        target = getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToBack || target == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            // An IllegalArgumentException from the helper is swallowed, and the event is then not
            // intercepted.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack || target == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the child a step toward its target and schedules the next frame until
        // the settle ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == target && enablePullToBack;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // The drag range is non-zero only on the active axis, which tells the helper the
            // direction in which it may capture.
            return horizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return horizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (!horizontal()) {
                // The cross axis is pinned to the padding, so the child moves along one axis only.
                return getPaddingLeft();
            }
            if (dragDirectMode == DragDirectMode.EDGE) {
                // A LEFT edge allows only rightward positions (0 or more); any other horizontal
                // edge allows only leftward ones.
                return dragEdge == DragEdge.LEFT ? Math.max(0, left) : Math.min(0, left);
            }
            // HORIZONTAL mode moves either way, up to one full width.
            return Math.max(-getWidth(), Math.min(getWidth(), left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (horizontal()) {
                return getPaddingTop();
            }
            if (dragDirectMode == DragDirectMode.EDGE) {
                // A TOP edge allows only downward positions; any other vertical edge allows only
                // upward ones.
                return dragEdge == DragEdge.TOP ? Math.max(0, top) : Math.min(0, top);
            }
            return Math.max(-getHeight(), Math.min(getHeight(), top));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int offset = horizontal() ? left : top;
            int size = horizontal() ? getWidth() : getHeight();
            // Nothing is reported at the rest position or before the layout has a size.
            if (offset == 0 || size == 0) {
                return;
            }
            // A child moved right shows the previous item: the user dragged from the left edge.
            currentEdge = horizontal() ? (offset > 0 ? DragEdge.LEFT : DragEdge.RIGHT)
                    : (offset > 0 ? DragEdge.TOP : DragEdge.BOTTOM);
            if (listener != null) {
                // With a height of 1200 and the child 200px down, screen is about 0.167 and anchor
                // 0.5; from 400px on, anchor stays at 1.
                float screen = Math.min(1f, Math.abs(offset) / (float) size);
                listener.onDrag(Math.min(1f, screen / BACK_FACTOR), screen, currentEdge);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int offset = horizontal() ? releasedChild.getLeft() : releasedChild.getTop();
            int size = horizontal() ? getWidth() : getHeight();
            float velocity = horizontal() ? xvel : yvel;
            // The swipe counts if the child moved past a third of the size, or was flung faster
            // than the minimum velocity in the direction of its offset; a fling back toward the
            // rest position does not count.
            boolean back = swipeAllowed && offset != 0
                    && (Math.abs(offset) > size * BACK_FACTOR
                    || (Math.abs(velocity) > dragHelper.getMinVelocity() && Math.signum(velocity) == Math.signum(offset)));
            // The child always settles back to the origin, whether or not the swipe counted.
            dragHelper.settleCapturedViewAt(getPaddingLeft(), getPaddingTop());
            invalidate();
            // Called once per release, as the settle begins, with the edge from the last move.
            if (back && listener != null && currentEdge != null) {
                listener.onSwipeBack(currentEdge);
            }
        }
    }
}
