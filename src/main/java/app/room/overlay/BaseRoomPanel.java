/*
 * Abstract room overlay that owns a guide presenter and keeps it in step with room, step and
 * follow events. The subclass creates the presenter, and it is shown at the anchor during
 * construction. Room binds, step changes, fan counts and follow changes are each posted through
 * runOnUIThread to a private method that acts on the presenter or the stored room. The stored
 * roomInfo is set only by onNewRoom, and onNetworkChanged compares its user id with the event's to
 * decide whether the presenter hears of a follow change.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.room.guide.GuideCallback;
import app.util3.Util;

public abstract class BaseRoomPanel<T extends GuideCallback>
        extends BaseRoomOverlay
        implements RoomEventListener.NetworkListener {
    public Context context;
    public OverlayLifecycle callback;
    public RoomInfo roomInfo;
    public T presenter;

    /**
     * createPresenter is called from this constructor, before any subclass field initializers run,
     * so an implementation must not rely on subclass fields; its result is used at once without a
     * null check.
     */
    public BaseRoomPanel(View anchor, OverlayLifecycle callback, Context context) {
        this.context = context;
        this.callback = callback;
        this.presenter = createPresenter();
        presenter.showGuideAt(context, anchor, callback);
    }

    public abstract T createPresenter();

    @Override
    public void onConnect() {
    }

    /** Unfollowed: the follow button shows again. */
    private void hidePresenter() {
        presenter.onGuideShown();
    }

    public void bindRoom(RoomInfo roomInfo) {
        presenter.onRoomInfoChanged(roomInfo);
    }

    /** Followed: the follow button goes (the guide's onGuideHidden is its follow success). */
    private void clearPresenter() {
        presenter.onGuideHidden();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onDisconnect() {
        onExitRoom();
        Util.openLogin(context);
    }

    private void applyPresenterIndex(int index) {
        presenter.onStepChanged(index);
    }

    /**
     * Only the stored room's fan count changes; nothing is rebound to the presenter here, and
     * before onNewRoom the value is dropped.
     */
    private void applyFansCount(int fansCount) {
        if (roomInfo != null) {
            roomInfo.setFansCount(fansCount);
        }
    }

    public void applyPresenterIndexOnUiThread(int index) {
        runOnUIThread(() -> applyPresenterIndex(index));
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        // A copy of the incoming room is blanked (empty nickname and portrait, sex 1) and bound
        // while the new room loads, and the step goes back to 0; the room itself is left for
        // onNewRoom to store.
        roomInfo = roomInfo.clone();
        roomInfo.setNickName("");
        roomInfo.setSex(1);
        roomInfo.setPortraitUrl("");
        bindRoomOnUiThread(roomInfo);
        applyPresenterIndexOnUiThread(0);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        super.onNewRoom(roomInfo);
        this.roomInfo = roomInfo;
        bindRoomOnUiThread(roomInfo);
    }

    @Override
    public void onNetworkChanged(boolean isFollow, long tUserId) {
        // roomInfo is read without a null check, so this relies on onNewRoom having stored a room;
        // events for other user ids are ignored, isFollow true clears the presenter and false
        // hides it.
        if (roomInfo.getUserId() == tUserId) {
            if (isFollow) {
                clearPresenterOnUiThread();
            } else {
                hidePresenterOnUiThread();
            }
        }
    }

    public void updateFansCountOnUiThread(int fansCount) {
        runOnUIThread(() -> applyFansCount(fansCount));
    }

    public void clearPresenterOnUiThread() {
        runOnUIThread(() -> clearPresenter());
    }

    public void hidePresenterOnUiThread() {
        runOnUIThread(() -> hidePresenter());
    }

    public void bindRoomOnUiThread(RoomInfo roomInfo) {
        runOnUIThread(() -> bindRoom(roomInfo));
    }
}
