/*
 * Adapts the RoomPushActions commands to one push fragment's room, looked up through
 * fragment.getRoom() on each call. Every method first checks that both the fragment and its room
 * exist and otherwise does nothing; getState returns null in that case. Several commands map onto
 * differently named room methods, for example onHide calls goFinish and toggleLayout calls
 * leaveProgram.
 */
package app.push.control.impl;

import com.galmeto.kkpush.room.BaseKKPushFragment;

import app.common.FlagMasks;
import app.common.util.PushRoomConfig;
import app.push.control.RoomPushActions;
import app.util3.EmptyUtil;

public class FragmentRoomActions implements RoomPushActions {
    public BaseKKPushFragment fragment;

    public FragmentRoomActions(BaseKKPushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        if (!hasFragment()) return;
        // Showing triggers a sync through the room's presenter, guarded by EmptyUtil.ifNotEmpty;
        // dispatchEvent uses the same guard for onNotify.
        EmptyUtil.ifNotEmpty(fragment.getRoom().getPresenter(), roomAction -> roomAction.onSync());
    }

    @Override
    public void onHide() {
        if (!hasFragment()) return;
        fragment.getRoom().goFinish();
    }

    @Override
    public void onMessage(String message) {
        if (!hasFragment()) return;
        if (message == null) return;
        fragment.getRoom().sendSocketMessage(message);
    }

    @Override
    public void dispatchEvent(int notice, String message) {
        if (!hasFragment()) return;
        EmptyUtil.ifNotEmpty(fragment.getRoom().getPresenter(), roomAction -> roomAction.onNotify(notice, message));
    }

    @Override
    public void changeRoomMode() {
        if (!hasFragment()) return;
        // While the room is pushing, mode changes are refused.
        if (fragment.getRoom().isCurrentPushing()) {
            return;
        }
        // Response-type flags go to portrait, and request-type or none-type flags go to landscape;
        // both then call showPortraitFragment. Flags matching neither change nothing.
        if (FlagMasks.isTypeResponse(fragment.getRoomFlags())) {
            fragment.getRoom().switchToPortrait();
            fragment.getRoom().showPortraitFragment();
        } else if (FlagMasks.isTypeRequest(fragment.getRoomFlags()) || FlagMasks.isTypeNone(fragment.getRoomFlags())) {
            fragment.getRoom().switchToLandscape();
            fragment.getRoom().showPortraitFragment();
        }
    }

    @Override
    public void onRelease() {
        if (!hasFragment()) return;
        fragment.getRoom().onSonViewCreated();
    }

    @Override
    public void toggleLayout() {
        if (!hasFragment()) return;
        fragment.getRoom().leaveProgram();
    }

    @Override
    public void updateTimeLimit(long timeLimit) {
        if (!hasFragment()) return;
        fragment.getRoom().toProgram(timeLimit);
    }

    @Override
    public void setState(PushRoomConfig config) {
        if (!hasFragment()) return;
        fragment.getRoom().changeRoomConfig(config);
    }

    @Override
    public PushRoomConfig getState() {
        // Null means there is no fragment or no room, so callers must handle it.
        if (!hasFragment()) return null;
        return fragment.getRoom().getPushRoomConfig();
    }

    public boolean hasFragment() {
        return fragment != null && fragment.getRoom() != null;
    }
}
