/*
 * Common contract for the room header views. Callers run bindViews before the other methods, which
 * use the views it finds.
 */
package e.w.t.i.f.roominfo;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.push.panel.PanelListener;

public interface RoomInfoView {

    void bindViews(View roomInfoView, PanelListener listener);

    void bindRoomInfo(RoomInfo roomInfo);

    void setOnlineCount(int onlineCount);

    void updateFansCount(int fansCount);
}
