/*
 * Defers a fans-count update: onLuckyEvent parks it in pendingTasks2 while roomInfo is null, and
 * execute posts a FansCountTask, then removes itself from that queue.
 */
package com.galmeto.meshow.room.UI.base;

import app.util3.Task;
import app.room.parser2.MemberActionParser;

public class FansCountUpdater implements Task {

    public final RoomEventListener owner;
    public final MemberActionParser action;
    public FansCountUpdater(RoomEventListener owner, MemberActionParser action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void execute() {
        owner.fragment.mainHandler.post(new FansCountTask(this));
        owner.fragment.pendingTasks2.remove(this);
    }

}
