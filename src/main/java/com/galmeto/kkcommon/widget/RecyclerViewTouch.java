/*
 * RecyclerView that reports each touch event to an optional callback before normal dispatch, so
 * listeners see events even when children consume them.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分发触摸事件前通知回调的RecyclerView
 */

public class RecyclerViewTouch extends RecyclerView {

    public interface TouchCallback {
        void onTouch(MotionEvent event);
    }

    public TouchCallback touchCallback;
    public RecyclerViewTouch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The callback fires before super dispatches, so it sees each event first and cannot block
        // it.
        if (touchCallback != null)
        touchCallback.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }
}
