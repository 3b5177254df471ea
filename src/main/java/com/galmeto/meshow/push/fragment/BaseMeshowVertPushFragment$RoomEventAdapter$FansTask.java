/*
 * Applies one fans count, read from the parser three times, to the app setting, the room info and
 * the view holder, then leaves the pending tasks and passes the parser to the room controller.
 */
package com.galmeto.meshow.push.fragment;

import app.util3.Task;
import app.common.AppSetting;
import app.room.parser2.MemberActionParser;

public class BaseMeshowVertPushFragment$RoomEventAdapter$FansTask implements Task {
    public final RoomEventAdapter adapter;
    public final MemberActionParser parser;

    public BaseMeshowVertPushFragment$RoomEventAdapter$FansTask(RoomEventAdapter adapter, MemberActionParser parser) {
        this.adapter = adapter;
        this.parser = parser;
    }

    @Override
    public void execute() {
        AppSetting.getInstance().setFansCount(parser.getCount());
        adapter.outer.roomInfo.setFansCount(parser.getCount());
        adapter.outer.roomViewHolder.updateKbs(parser.getCount());
        // The task removes itself before notifying the controller, so it is already gone from the
        // pending list during that call.
        adapter.outer.pendingTasks.remove(this);

        adapter.outer.roomController.onUserInEvent(parser);
    }
}
