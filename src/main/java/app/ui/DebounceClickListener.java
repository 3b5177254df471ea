/*
 * Abstract click listener that passes a click to onSafeClick only when more than minIntervalMs has
 * passed since the last accepted click, with instrumentation enter and exit hooks around every
 * click.
 */
package app.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 防抖点击监听器，用于防止在短时间内重复点击事件。
 */
@NBSInstrumented
public abstract class DebounceClickListener implements View.OnClickListener {
    /** 最小点击间隔时间，单位为毫秒，默认为1000毫秒（即1秒） */
    public int minIntervalMs = 1000;
    /** 上一次点击事件的时间戳，用于判断是否满足最小点击间隔时间 */
    public long lastClickTime = 0L;

    /**
     * 安全点击处理方法，子类需要实现该方法以处理点击事件。
     * @param view 被点击的视图。
     */
    public abstract void onSafeClick(View view);

    /**
     * 实现View.OnClickListener接口的onClick方法，处理视图的点击事件。
     * @param view 被点击的视图。
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        long clickTime = System.currentTimeMillis();
        // The comparison is strict, so at 1000 ms a click exactly 1000 ms later is dropped and one
        // 1001 ms later passes. Dropped clicks don't move lastClickTime, and its start value of 0
        // lets the first click through.
        if (clickTime - this.lastClickTime > this.minIntervalMs) {
            this.lastClickTime = clickTime;
            this.onSafeClick(view);
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
