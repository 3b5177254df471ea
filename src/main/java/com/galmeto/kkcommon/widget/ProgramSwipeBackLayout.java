/*
 * Subclass of SwipeBackLayout that adds no behaviour; both constructors pass straight to the
 * parent's.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ProgramSwipeBackLayout extends SwipeBackLayout{
    public ProgramSwipeBackLayout(Context context) {
        super(context);
    }

    public ProgramSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
