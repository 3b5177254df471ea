/*
 * Click listener bound to one fixed position; each click forwards that position and the clicked
 * view to an OnPositionClick callback, bracketed by instrumentation enter and exit calls.
 */
package app.ui.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final OnPositionClick listener;

    public PositionClickListener(OnPositionClick listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // If the callback throws, the exit call is skipped.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        listener.onPositionClick(position, view);
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnPositionClick {
        void onPositionClick(int pos, View v);
    }
}
