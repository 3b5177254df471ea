/*
 * Gift popup overlay that supplies a TipSwitchPopup anchored to the popup window's anchor view.
 * When the panel is hidden, the popup window is dismissed only if it is showing and currently
 * hosts a TipSwitchPopup, so popups with other hosts stay open.
 */
package app.room.overlay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.common.util.RoomUiCallback;
import app.popup.RoomPopupManager;
import app.room.popup.TipSwitchPopup;
import app.room.popup.VertRoomGiftPop;

public class RoomDialogPanel extends GiftPopOverlay {

    public RoomDialogPanel(Context context, View view, RoomPanelCallback runnable, RoomPopupManager popup, Dialog dialog, long roomId, int operation, RoomUiCallback callback) {
        super(context, view, runnable, popup, dialog, roomId, operation, callback);
    }

    @Override
    public VertRoomGiftPop createGiftPop() {
        return new TipSwitchPopup(context, popupWindow.getAnchorView());
    }

    @Override
    public void onShown(boolean show) {
        super.onShown(show);
        if (!show) {
            if (popupWindow != null && popupWindow.isShowing() && popupWindow.getHost() instanceof TipSwitchPopup) {
                popupWindow.dismiss();
            }
        }
    }
}
