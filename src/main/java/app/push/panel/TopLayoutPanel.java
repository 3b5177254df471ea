/*
 * Wires the push room's top bar. The audience button and an optional exit button forward to the
 * callback, and the whole bar can be hidden or shown. bindViews runs from the constructor and can
 * be overridden, so subclasses extend it with extra click handlers.
 */
package app.push.panel;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.push.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.room.overlay.BaseRoomOverlay;

/**
 * 推流顶层面板
 */
public class TopLayoutPanel<T extends SimplePanelCallback> extends BaseRoomOverlay {
    public View topLayout;
    public View exitView;

    public TopLayoutPanel(View rootView, final T callback) {
        bindViews(rootView, callback);
    }

    /**
     * Requires bindViews to have found top_layout; otherwise topLayout is null here.
     */
    public void hideTopLayout() {
        topLayout.setVisibility(View.GONE);
    }

    public void showTopLayout() {
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the constructor before any subclass fields are initialized, so overrides must
     * use the passed callback rather than subclass fields. The audience button must exist in
     * rootView, but the exit button may be absent.
     */
    public void bindViews(View rootView, final T callback) {
        topLayout = rootView.findViewById(R.id.top_layout);
        rootView.findViewById(R.id.btn_audience).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                callback.onAudience();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        exitView = rootView.findViewById(R.id.btn_exit);
        if (exitView != null) {
            exitView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    callback.onExit();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // A new room makes the exit button visible again.
        if (exitView != null) {
            exitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroy() {
    }


}
