/*
 * Lets the user drag a ViewPager, taken as the first child, up or down to dismiss it, using a
 * ViewDragHelper. dispatchTouchEvent marks each single-finger move as vertical when its Y change
 * exceeds its X change. onInterceptTouchEvent then takes the gesture from the children only when
 * it is vertical and the centred PhotoView is not zooming. While dragging, the pager shrinks
 * toward 80% and the listener hears each step. On release the listener's onRelease fires past the
 * threshold; otherwise the views settle back to the top through computeScroll.
 */
package com.galmeto.lib_media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.photoview.PhotoView;

import app.res.DimenUtils;
import com.lxj.xpopup.interfaces.OnDragChangeListener;
import com.lxj.xpopup.photoview.PhotoViewAttacher;

//实现拖拽退出功能

public class MediaPlayContainer extends RelativeLayout {

    /**
     * Set in onSizeChanged to a third of the height, so 1800 px tall gives 600; it caps the drag
     * offset and divides the shrink rate.
     */
    public int maxDragDistance;
    public ViewDragHelper dragHelper;

    public ViewPager viewPager;

    /**
     * Starts at 80 and init replaces it with DimenUtils.dp2px(80); a release farther than this
     * from the top fires onRelease.
     */
    public int dismissThreshold = 80;

    public OnDragChangeListener dragChangeListener;

    /**
     * While true, tryCaptureView refuses every child, so no drag starts; onDetachedFromWindow
     * clears it.
     */
    public boolean dragLocked = false;

    public MediaPlayContainer(Context context) {
        this(context, null);
    }

    public MediaPlayContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getPointerCount() > 1){
            return false;
        }
        // Any exception from the helper is swallowed, and true is still returned so the rest of
        // the gesture keeps arriving here.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            //忽略ViewDragHelper抛出的异常
        }

        return true;
    }
    public final void init() {
        dismissThreshold = DimenUtils.dp2px(dismissThreshold);
        dragHelper = ViewDragHelper.create(this, dragCallback);
        setBackgroundColor(0);
    }

    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {


        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // Any value above zero lets the helper count vertical movement when checking touch
            // slop, so a vertical drag can be intercepted.
            return 1;
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return !dragLocked;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // The proposed top is ignored: the pager's current top moves by half of dy, so the
            // content trails the finger. With a top of 100 and dy 30 the result is 115. With a top
            // of -590 and dy -40 it is -610, clamped to -600 when maxDragDistance is 600.
            int vpY = viewPager.getTop() + (dy / 2);//使其看起来更卡顿一些
            if (vpY >= 0) {
                return Math.min(vpY, maxDragDistance);
            } else {
                return -Math.min(-vpY, maxDragDistance);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // When the captured view is a page child and not the pager, the pager moves by the
            // same dy so both stay together.
            if (changedView != viewPager) {
                //子View的偏移同步给ViewPager
                viewPager.offsetTopAndBottom(dy);
            }
            // Scale falls linearly from 1 at the top to 0.8 at maxDragDistance: with a max of 600
            // and a top of 300, rate is 0.5 and scale is 0.9.
            float rate = Math.abs(top) * 1.0f / maxDragDistance;
            float scale = 1 - 0.2f * rate;
            viewPager.setScaleX(scale);
            viewPager.setScaleY(scale);

            changedView.setScaleX(scale);
            changedView.setScaleY(scale);
            if (dragChangeListener != null) {
                dragChangeListener.onDragChange(dy, scale, rate);
            }
        }


        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Only distance counts, not xvel or yvel, so a fast fling shorter than the threshold
            // still settles back.
            if (Math.abs(releasedChild.getTop()) > dismissThreshold) {
                if (dragChangeListener != null) {
                    dragChangeListener.onRelease();
                }
            } else {
                // Both views are sent back to 0,0; the invalidate triggers computeScroll, which
                // keeps calling continueSettling until it reports done.
                dragHelper.smoothSlideViewTo(viewPager, 0, 0);
                dragHelper.smoothSlideViewTo(releasedChild, 0, 0);

                ViewCompat.postInvalidateOnAnimation(MediaPlayContainer.this);
            }
        }
    };

    public float lastTouchX;
    public float lastTouchY;
    public boolean verticalDragging;

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(false)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called before the early returns so the helper sees every event, including the DOWN that
        // a later drag depends on.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (ev.getPointerCount() > 1) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                //多指时不拦截
                return false;
            }
        }
        if (isPhotoZoomed() && verticalDragging) {
            //图片缩放中且竖直拖动时不拦截，交给图片平移
            return false;
        }
        // Both must hold: the helper detected a drag past touch slop, and dispatchTouchEvent
        // marked the latest move as vertical.
        return intercept && verticalDragging;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxDragDistance = getHeight() / 3;
    }

    private View getCurrView() {
        // This is the centre of the visible window in pager scroll coordinates: scrollX 1080 and
        // width 1080 give 1620, matched by a child spanning 1080 to 2160.
        int centerX = viewPager.getScrollX() + viewPager.getWidth() / 2;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View itemView = viewPager.getChildAt(i);
            if (itemView instanceof PhotoView && itemView.getLeft() <= centerX && itemView.getRight() > centerX) {
                return (PhotoView) itemView;
            }
        }
        return null;
    }

    public void setOnDragChangeListener(OnDragChangeListener dragChangeListener) {
        this.dragChangeListener = dragChangeListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dragLocked = false;
    }

    public final boolean isPhotoZoomed() {
        View view = getCurrView();
        if (view == null) {
            return false;
        }
        if (view instanceof PhotoView) {
            PhotoViewAttacher viewAttacher = ((PhotoView) view).attacher;
            return viewAttacher.isZooming || viewAttacher.isScaling;
        }
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout must place the ViewPager as child 0, or the cast fails; every drag callback
        // uses this field.
        viewPager = (ViewPager) getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            //多指时按默认方式分发
            return super.dispatchTouchEvent(ev);
        }
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float deltaX = ev.getX() - lastTouchX;
                    float deltaY = ev.getY() - lastTouchY;
                    // Each single-finger move is also passed straight to the pager, ahead of the
                    // normal dispatch below.
                    viewPager.dispatchTouchEvent(ev);
                    //判断左右滑动还是上下拉动
                    boolean dragChange = Math.abs(deltaY) > Math.abs(deltaX);
                    // This is decided afresh on each move from the last step alone: dx 3 and dy 8
                    // mark it vertical, while equal deltas count as horizontal.
                    verticalDragging = dragChange;

                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    lastTouchX = 0;
                    lastTouchY = 0;
                    verticalDragging = false;
                    break;
            }

        } catch (Exception e) {

        }
        return super.dispatchTouchEvent(ev);
    }
}
