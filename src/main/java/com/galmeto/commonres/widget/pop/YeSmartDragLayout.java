/*
 * Moves its first child vertically with translationY, where 0 is open and the child's height is
 * fully closed. open and close animate there over 250 ms through moveTo, which feeds each frame to
 * report and calls onOpen or onClose at the end. Touch handling records the finger and the child's
 * offset on down, and takes over the gesture once it moves more than 10px vertically. It then
 * follows the finger and, on release, settles with close or open.
 */
package com.galmeto.commonres.widget.pop;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A bottom sheet container: open() slides its content up, close() slides it down and reports
 * onClose; while dragging is enabled the content follows the finger and closes when dragged past
 * half its height.
 */
public class YeSmartDragLayout extends FrameLayout {

    public interface OnCloseListener {
        void onOpen();

        void onClose();

        /** condition: the content's distance from the open position, percent of its height. */
        void onDrag(int condition, float percent, boolean slidingToOpen);
    }

    private OnCloseListener listener;
    private boolean dragEnabled = true;
    /**
     * Raw screen Y of the last down and the child's translation at that moment, so a drag
     * continues from wherever the child already was.
     */
    private float downY;
    private float startOffset;

    public YeSmartDragLayout(Context context) {
        this(context, null);
    }

    public YeSmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Same as setDragEnabled.
     */
    public void enableDrag(boolean enabled) {
        setDragEnabled(enabled);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveTo(float target, final boolean opening) {
        final View content = content();
        // With no child there is nothing to move, so the listener is told at once.
        if (content == null) {
            if (listener != null) {
                if (opening) listener.onOpen(); else listener.onClose();
            }
            return;
        }
        // Starts from the current translation, so a sheet released mid-drag animates on from where
        // it is.
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationY(), target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> report(content, (float) a.getAnimatedValue(), opening));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (listener != null) {
                    if (opening) listener.onOpen(); else listener.onClose();
                }
            }
        });
        animator.start();
    }

    private void report(View content, float offset, boolean toOpen) {
        content.setTranslationY(offset);
        if (listener != null) {
            // The height is at least 1, so percent never divides by zero before the child is laid
            // out.
            int height = Math.max(content.getHeight(), 1);
            listener.onDrag((int) offset, offset / height, toOpen);
        }
    }

    public void open() {
        moveTo(0f, true);
    }

    public void close() {
        View content = content();
        moveTo(content == null ? 0f : content.getHeight(), false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            View content = content();
            startOffset = content == null ? 0f : content.getTranslationY();
        }
        // Only a vertical move of more than 10px is taken from the children; taps and small moves
        // stay with them.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawY() - downY) > 10;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragEnabled || content == null) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so the child cannot be dragged above the open position; slidingToOpen is
        // true while the finger is above its down point.
        float offset = Math.max(0f, startOffset + ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                report(content, offset, ev.getRawY() < downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 400px child, release at 250px closes and release at 150px opens back.
                if (offset > content.getHeight() / 2f) close(); else open();
                return true;
            default:
                return true;
        }
    }
}
