/*
 * Base for push room panels that own a RoomInfoView. The subclass supplies the view, which is
 * bound to the layout and listener at construction. Online count, fans count and room info updates
 * are then forwarded to that view on the UI thread.
 */
package app.push.panel;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.room.overlay.BaseRoomOverlay;
import e.w.t.i.f.roominfo.RoomInfoView;

/**
 * 推流-房间 基面板
 */
public abstract class RoomPanelBase<T extends RoomInfoView> extends BaseRoomOverlay {
    public T panel;
    public PanelListener listener;
    public RoomInfo roomInfo;
    public Context context;

    public RoomPanelBase(View rootView, PanelListener listener, Context context) {
        this.context = context;
        // createPanelView runs inside this constructor, before the subclass's own field
        // initializers and constructor body, so implementations must not depend on subclass state.
        panel = createPanelView();
        panel.bindViews(rootView, listener);
        this.listener = listener;
    }

    public abstract T createPanelView();

    /**
     * The value is passed to the view's setOnlineCount.
     */
    public void updateSpeed(final int kbs) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                panel.setOnlineCount(kbs);
            }
        });
    }

    /**
     * The value is passed to the view's updateFansCount.
     */
    public void updateKbs(final int kbs) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                panel.updateFansCount(kbs);
            }
        });
    }

    public void bindRoom(RoomInfo roomInfo) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                panel.bindRoomInfo(roomInfo);
            }
        });
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // While the panel is hidden, the room is only stored and not bound to the view.
        if (isShow()) {
            bindRoom(roomInfo);
        }
    }

}
