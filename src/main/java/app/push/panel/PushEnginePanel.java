/*
 * Room panel whose info view is a UserRoomInfoView; all binding and update behavior comes from
 * RoomPanelBase.
 */
package app.push.panel;

import android.content.Context;
import android.view.View;

import e.w.t.i.f.roominfo.UserRoomInfoView;

public class PushEnginePanel extends RoomPanelBase<UserRoomInfoView> {

    public PushEnginePanel(View rootView, PanelListener listener, Context context) {
        super(rootView, listener, context);
    }

    @Override
    public UserRoomInfoView createPanelView() {
        return new UserRoomInfoView();
    }
}
