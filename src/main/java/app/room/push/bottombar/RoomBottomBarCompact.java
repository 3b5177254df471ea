/*
 * Variant of the room bottom bar that, after the base constructor wires every button, hides the PK
 * button and the mic container if present.
 */
package app.room.push.bottombar;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.push.R;

import app.popup.RoomPopupManager;
import app.room.overlay.BottomBarController;

public class RoomBottomBarCompact extends RoomBottomBar {
    public RoomBottomBarCompact(Context context, View container, BottomBarController controller,
                                RoomPopupManager popupManager, boolean noPkMode) {
        super(context, container, controller, popupManager, noPkMode);
        pkBtn.setVisibility(View.GONE);
        // findViewById returns null when the layout lacks this id, hence the check.
        final View micRify = container.findViewById(R.id.btn_mic_rl);
        if (micRify != null) {
            micRify.setVisibility(View.GONE);
        }
    }
}
