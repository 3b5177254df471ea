package com.galmeto.meshow.push.fragment;

import app.util3.Task;
import app.user.UserConfig;
import app.room.parser2.MemberActionParser;

public class BaseMeshowVertPushFragment$RoomEventAdapter$FansTask implements Task {
    public final BaseMeshowVertPushFragment$RoomEventAdapter adapter;
    public final MemberActionParser parser;

    public BaseMeshowVertPushFragment$RoomEventAdapter$FansTask(BaseMeshowVertPushFragment$RoomEventAdapter adapter, MemberActionParser parser) {
        this.adapter = adapter;
        this.parser = parser;
    }

    @Override
    public void execute() {
        // One count feeds the saved config, the fans view and the fans status alike.
        UserConfig.getInstance().saveFansCount(parser.getCount());
        adapter.fragment.fansView.setFansCount(parser.getCount());
        adapter.fragment.fansStatus.updateFansCount(parser.getCount());
        // Leaves pendingTasks before the member action is handled.
        adapter.fragment.pendingTasks.remove(this);

        adapter.fragment.memberActionHandler.handleMemberAction(parser);
    }
}
