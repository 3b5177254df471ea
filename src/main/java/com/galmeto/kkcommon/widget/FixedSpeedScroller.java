/*
 * Makes every scroll run for one fixed time, the duration field (2000 ms unless setDuration
 * changes it), whatever duration the caller passes.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 始终使用固定时长滚动的Scroller
 */
public class FixedSpeedScroller extends Scroller {

    public int duration = 2000;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The requested duration is ignored, so a call asking for 250 ms still takes this.duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
