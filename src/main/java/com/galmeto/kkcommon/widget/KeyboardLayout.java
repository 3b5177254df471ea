package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Root of the post detail screens; the soft keyboard resizes it (adjustResize) and the screens watch the keyboard view inside it. */
public class KeyboardLayout extends FrameLayout {
    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
