/*
 * GuideController that uses a GuardGuide as its presenter. Back handling lets the guide remove
 * itself first, and each new room's info is passed to the presenter after the superclass handles
 * it.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.UI.vert.MeshowVertFragment;

import app.common.util.RoomUiExtCallback;
import app.room.guide.GuardGuide;

public class RoomCoverPanel extends GuideController<GuardGuide> {

    public Context context;

    public RoomCoverPanel(RoomUiExtCallback uiCallback, Context parentContext, View parent, MeshowVertFragment.WeekStarAction handler) {
        super(uiCallback, parentContext, parent, handler);
        context = parentContext;
    }

    @Override
    public GuardGuide createPresenter() {
        return new GuardGuide();
    }

    @Override
    public boolean onBackPressed(boolean isDown) {
        // When isDown is true and a presenter exists, the result of removeGuide is returned and
        // super is skipped, even if it returns false.
        if (isDown && presenter != null)
            return ((GuardGuide) presenter).removeGuide();

        return super.onBackPressed(isDown);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        super.onNewRoom(roomInfo);

        // Room info reaches the presenter only after super.onNewRoom has run.
        if (presenter != null) {
            ((GuardGuide) presenter).setRoomInfo(roomInfo);
        }
    }
}
