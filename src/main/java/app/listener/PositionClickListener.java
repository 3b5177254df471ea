/*
 * Click listener that keeps a position given at construction and reports it, together with the
 * clicked view, to a callback.
 */
package app.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class PositionClickListener implements View.OnClickListener {

    public final int position;
    public final PositionClickCallback callback;

    public interface PositionClickCallback {
        void onPositionClick(int position, View view);
    }

    public PositionClickListener(PositionClickListener.PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the callback, so the measured click
        // covers the callback's work.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        callback.onPositionClick(position, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
