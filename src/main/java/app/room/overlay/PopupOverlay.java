/*
 * Shows a StarRankView for the current room's user inside a RoomPopupManager popup. onNewRoom
 * supplies the RoomInfo that showPopup requires. The rank view is built once and reused, while
 * each showPopup call wraps it in a new popup. The view's close request dismisses the popup, and
 * the popup's dismissal reports onClose to the ClosableListener.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.popup.RoomPopupManager;
import app.room.rank.StarRankView;

public class PopupOverlay extends BaseRoomOverlay {

    public View view;
    public Context context;
    public RoomInfo roomInfo;

    public RoomPopupManager popupWindow;
    public StarRankView presenter;

    public ClosableListener listener;

    public boolean vertical = true;
    /**
     * landscape is fixed from !vertical at construction and passed to StarRankView; setVertical
     * later changes only vertical.
     */
    public boolean landscape = false;
    public boolean pending = false;
    public boolean needRefresh = true;

    public PopupOverlay(View view, Context context, ClosableListener listener) {
        this(view, context, listener, true);
    }

    public PopupOverlay(View view, Context context, ClosableListener listener, boolean vertical) {
        this.view = view;
        this.context = context;
        this.listener = listener;
        landscape = !vertical;
        setVertical(vertical);
    }

    @Override
    public void destroy() {
        if (presenter != null) {
            presenter.onHide();
            presenter = null;
        }
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void showPopup() {
        if (roomInfo == null) {
            return;
        }

        // The rank view and its listener are created once. Later calls only update the user and
        // wrap the view in a new popup, whose reference replaces popupWindow, so onClose dismisses
        // the latest popup.
        if (presenter == null) {
            presenter = new StarRankView(context, roomInfo, landscape);
            presenter.setListener(new ClosableListener() {
                @Override
                public void onShow() {
                    listener.onShow();
                }

                @Override
                public void onClose() {
                    popupWindow.dismiss();
                }
            });
        }

        presenter.updateUser(roomInfo.getUserId());
        popupWindow = new RoomPopupManager(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        popupWindow.attachHost(presenter);
        popupWindow.getPopupWindow().setAnimationStyle(R.style.AnimationRightFade);
        popupWindow.showAtLocation();
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // Exit marks the data stale and clears pending. The rank view is released but kept, so the
        // next showPopup reuses it.
        needRefresh = true;
        pending = false;
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;

        // pending is set only in vertical mode, while needRefresh is set for every new room.
        needRefresh = true;
        if (vertical) {
            pending = true;
        }
    }

}
