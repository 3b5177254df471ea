/*
 * Abstract overlay that binds a subclass-made presenter to an anchor view and forwards resume and
 * pause to its onShow and onHide. A null createPresenter result is allowed, and then each
 * presenter call is skipped. Room changes and destroy do nothing here.
 */
package app.room.overlay;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.room.guide.RoomSlotCallback;

public abstract class SimpleRoomPanel<T extends RoomSlotCallback> extends BaseRoomOverlay {
    public T presenter;

    public SimpleRoomPanel(View anchor, ThreeStepCallback callback) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.bindItem(anchor, callback);
        }
    }

    public abstract T createPresenter();

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
    }

    @Override
    public void destroy() {
    }

    public void resumePresenter() {
        if (presenter != null) {
            presenter.onShow();
        }
    }

    public void pausePresenter() {
        if (presenter != null) {
            presenter.onHide();
        }
    }
}
