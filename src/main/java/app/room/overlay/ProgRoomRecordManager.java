/*
 * Guide controller that supplies a ProgramRoomInfoGuide presenter. On a back press with a true
 * flag it asks the guide to remove itself and returns that answer; otherwise the base class
 * handles the press.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.common.util.RoomUiExtCallback;
import app.room.guide.ProgramRoomInfoGuide;

public class ProgRoomRecordManager extends GuideController<ProgramRoomInfoGuide> {

    /**
     * Keeps the constructor's context in a field.
     */
    public Context context10;

    public ProgRoomRecordManager(RoomUiExtCallback fragment, Context context3, View parent, ThreeStepCallback view) {
        super(fragment, context3, parent, view);
        this.context10 = context3;
    }

    @Override
    public ProgramRoomInfoGuide createPresenter() {
        return new ProgramRoomInfoGuide();
    }

    @Override
    public boolean onBackPressed(boolean keyCode) {
        if (keyCode){
            return presenter.removeGuide();
        }else {
            return super.onBackPressed(keyCode);
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        super.onNewRoom(roomInfo);
    }
}
