package com.galmeto.meshow.room.UI.vert.mgr;

import android.content.Context;
import android.text.TextUtils;

import app.error2.RoomDialogs;
import app.room.overlay.BaseRoomOverlay;
import app.room.parser.AlertParser;

/**
 * Shows the room activity notices (socket tag 30000003) over the vertical room: a dialog with the
 * notice's title and text whose confirm button opens the notice's page, when it has one.
 */
public class RoomActivityManager extends BaseRoomOverlay {

    public Context context;

    public RoomActivityManager(Context context) {
        this.context = context;
    }

    public void update(final AlertParser activity) {
        if (activity == null || TextUtils.isEmpty(activity.desc)) {
            return;
        }
        runOnUIThread(() -> RoomDialogs.showConfirmDialog(context, activity.title, activity.desc, activity.confirm,
                (dialog, which) -> {
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(activity.confirmJump)) {
                        RoomDialogs.openWebPage(context, activity.title, activity.confirmJump);
                    }
                }, null, null, true));
    }
}
