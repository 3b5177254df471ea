/*
 * Overlay whose only behavior is forwarding taps on the root view to a ClickCallback; room changes
 * and destroy are no-ops.
 */
package app.room.hori;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.ClickCallback;

public class ClickableBarView  extends BaseRoomOverlay {


    @Override
    public void onNewRoom(RoomInfo newRoom) {

    }

    @Override
    public void destroy() {

    }

    public ClickableBarView(Context context, View rootView, final ClickCallback clickCallback) {

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the root view is still clickable, but a tap does nothing.
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
    }
}
