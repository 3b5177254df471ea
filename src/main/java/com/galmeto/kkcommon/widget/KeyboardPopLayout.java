/*
 * Layout that reports on each measure pass whether the soft keyboard looks open, by comparing the
 * window's visible frame with the height it is given. hide and show toggle its visibility and set
 * hidden to match.
 */
package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.Global;

import app.util3.DebugLogger;

public class KeyboardPopLayout extends LinearLayout {
    public interface OnKeyboardListener {
        void onKeyboardChanged(boolean isPop, int height);
    }

    public OnKeyboardListener listener;

    public KeyboardPopLayout(Context context) {
        this(context, null);
    }

    public KeyboardPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hidden;

    public void hide() {
        hidden = true;
        // INVISIBLE keeps the layout's space, so its size does not change.
        setVisibility(INVISIBLE);
    }

    public void show() {
        hidden = false;
        setVisibility(VISIBLE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Rect rect = new Rect();

        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            activity.getWindowManager().getDefaultDisplay().getHeight();
            // 可见区域高度与布局高度之差即键盘高度
            int h = rect.bottom - rect.top - newHeight;
            DebugLogger.verbose("xyz", "========onMesure " + h);

            // Open means h exceeds a fifth of Global.screenHeight, so with 2000 px it must be over
            // 400 px. A negative h and a non-Activity context are never reported, and the listener
            // can fire repeatedly with the same values because measuring happens many times.
            if (h >= 0 && null != listener)
                listener.onKeyboardChanged(h > Global.screenHeight / 5, h);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }
}
