/*
 * Manages the clear-screen overlay. The clearable area can be scrolled off-screen by a full screen
 * width and restored at its origin, and each change is reported to the PanelCallback. While the
 * soft keyboard is up, touches on the clearable area are swallowed and reported through onClick
 * instead of reaching the views below. A new room restores the area.
 */
package app.push.panel;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.push.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.room.overlay.BaseRoomOverlay;

/**
 * 推流-清屏模式面板
 */
public class ClearModePanel extends BaseRoomOverlay {
    public final View canClearView;
    public final View exitButton;
    public PanelCallback listener;
    public boolean keyboardShown;

    public ClearModePanel(View rootView, final PanelCallback panelCallback) {

        canClearView = rootView.findViewById(R.id.can_clear);
        exitButton = rootView.findViewById(R.id.btn_exit_in_clear);
        // The exit button stays visible until showClearMode hides it.
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                panelCallback.onExitClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listener = panelCallback;

        canClearView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event, not once per tap, so a single gesture can call
                // onClick several times. With the keyboard hidden, the event passes through
                // unconsumed.
                boolean consume = false;

                if (keyboardShown) {
                    consume = true;
                    listener.onClick();
                }

                return consume;
            }
        });
    }

    public void scrollAndDismiss() {
        // scrollTo shifts the content left by the screen width, moving it fully off-screen while
        // the view itself stays visible.
        canClearView.scrollTo(Global.screenWidth, 0);
        listener.onClearScrolled();
    }

    public void showClearMode() {
        // When the callback reports clear mode as already active, the area is left as it is.
        if (listener != null && listener.isClearActive()) return;

        exitButton.setVisibility(View.GONE);
        canClearView.setVisibility(View.VISIBLE);
        canClearView.scrollTo(0, 0);
        listener.onClearShown();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
        keyboardShown = false;
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        keyboardShown = true;
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        showClearMode();
    }

}
