/*
 * Extends the danmaku view so that any Exception thrown while drawing is swallowed and a touch is
 * claimed only when it lands on a danmaku. The gesture handler, built from this view when it is
 * created, both reports which danmakus lie under the touch point and handles the event. When
 * nothing is hit, the base view also gets the event and false is returned, so parents can use it.
 */
package com.galmeto.meshow.room.UI.vert.mgr.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.danmaku.gesture.DanmakuGestureHandler;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * <pre>
 *     desc   : 只有点中弹幕时才消费触摸事件，并忽略绘制时的异常
 *
 * </pre>
 */
public class FixTouchDanmakuView extends DanmakuView {

    public DanmakuGestureHandler touchHelper = DanmakuGestureHandler.create(this);

    public FixTouchDanmakuView(Context context) {
        super(context);
    }

    public FixTouchDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixTouchDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // 忽略绘制异常
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hits are counted before the handler sees the event, e.g. handler consumes it but 0 hits
        // gives false.
        int size = touchHelper.findDanmakusAt(event.getX(), event.getY()).getCollection().size();
        boolean handled = touchHelper.handleTouch(event);
        if (handled) {
            // 如果事件被内部处理了，但是没有点击到弹幕，还是把事件派发出去
            handled = size != 0;
        }
        if (!handled) {
            super.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        super.setOnDanmakuClickListener(listener);

    }
}
