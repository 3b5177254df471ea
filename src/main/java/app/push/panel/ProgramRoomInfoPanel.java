/*
 * Top-bar panel for programme rooms. It adds a click handler on the room info view that forwards
 * taps to the callback's onRoomInfoClicked.
 */
package app.push.panel;

import android.view.View;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 推流-节目房间信息栏面板
 */
public class ProgramRoomInfoPanel extends TopLayoutPanel<ActionablePanel> {

    public ProgramRoomInfoPanel(View view, ActionablePanel callback) {
        super(view, callback);
    }

    @Override
    public void bindViews(View root, ActionablePanel cb) {
        // The superclass binds the audience and exit buttons first; this override then adds the
        // room-info click.
        super.bindViews(root, cb);
        View programRoomInfoView = root.findViewById(R.id.program_roominfo_view);
        // The room info view is optional; layouts without it get no room-info click.
        if (programRoomInfoView != null) {
            programRoomInfoView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // This uses the cb parameter rather than a field because bindViews runs during
                    // the superclass constructor.
                    cb.onRoomInfoClicked();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        }
    }
}
