/*
 * Each constructor passes straight to the app's CountdownView, so it behaves just as that class
 * does, including config applying and stopping when its lifecycle owner is destroyed.
 */
package com.galmeto.commonres.widget.countdownview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The countdown of the order and lottery lists.
 */
public class MyCountdownView extends CountdownView {

    public MyCountdownView(Context context) {
        super(context);
    }

    public MyCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
