/*
 * A ScrollView that tells an optional listener whether an over-scroll left it at the top, at the
 * bottom or in between. onOverScrolled updates the two flags, and then dispatchScrollState picks
 * one callback from them.
 */
package com.galmeto.module_live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public ScanScrollChangedListener scanListener;
    public boolean atTop = true, atBottom = false;


    public CustomScrollView(Context context) {
        super(context);
    }

    /**
     * Calls at most one callback: top if atTop, else bottom if atBottom, else middle. Top wins if
     * both flags are set. With no listener it does nothing.
     */
    public final void dispatchScrollState() {
        //上
        if (atTop) {
            if (scanListener != null) {
                scanListener.onScrollTop();
                return;
            }
        }
        //下
        if (atBottom) {
            if (scanListener != null) {
                scanListener.onScrollBottom();
                return;
            }
        }
        //其他
        if (scanListener != null) {
            scanListener.onScrollMiddle();
        }

    }


    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        //scrollY 为0时 表示到顶部了
        if (scrollY <= 0) {
            // At scrollY 0 or less the view counts as at the top only when the vertical scroll was
            // clamped; for example scrollY 0 with clampedY true sets atTop.
            atTop = clampedY;
            atBottom = false;
        } else {
            // A positive scrollY counts as the bottom only when clamped, so an unclamped
            // over-scroll falls through to onScrollMiddle.
            atTop = false;
            atBottom = clampedY;

        }
        dispatchScrollState();
    }

    public void setScanScrollChangedListener(ScanScrollChangedListener listener) {
        scanListener = listener;
    }


    public interface ScanScrollChangedListener {
        void onScrollBottom();

        void onScrollTop();

        void onScrollMiddle();
    }

}
