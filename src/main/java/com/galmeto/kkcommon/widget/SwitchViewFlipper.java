/*
 * Replaces its whole child list in one call to setViews, and flips through the new views at the
 * interval given to setInterval, which is handed to setFlipInterval.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/** Shows the given views in turn, one every interval (ms); a single view just stays. */
public class SwitchViewFlipper extends ViewFlipper {

    public SwitchViewFlipper(Context context) {
        super(context);
    }

    public SwitchViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int milliseconds) {
        setFlipInterval(milliseconds);
    }

    public void setViews(List<View> views) {
        // Flipping is stopped before the children are removed, so a null list leaves the flipper
        // empty and stopped.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
