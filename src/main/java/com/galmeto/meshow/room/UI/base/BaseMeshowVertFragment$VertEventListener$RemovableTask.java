/*
 * Task run for one parsed member action. It queues a fans-count update on the owner's main
 * handler, drops itself from the owner's pending task list, and hands the action to the room panel
 * manager through EmptyUtil.ifNotEmpty.
 */
package com.galmeto.meshow.room.UI.base;

import java.util.List;

import app.room.overlay.RoomChatPanel;
import app.room.parser2.MemberActionParser;
import app.util3.EmptyUtil;
import app.util3.Task;

/**
 * Posts the fans count update, removes itself from the pending tasks and passes
 * the member action to the room panel manager.
 */
public class BaseMeshowVertFragment$VertEventListener$RemovableTask implements Task {
    public final VertEventListener listener;
    public final MemberActionParser action;

    public BaseMeshowVertFragment$VertEventListener$RemovableTask(VertEventListener listener, MemberActionParser action) {
        this.listener = listener;
        this.action = action;
    }

    private void dispatchPresence(MemberActionParser action, RoomChatPanel panel) {
        listener.owner.roomPanelManager.onUserInEvent(action);
    }

    @Override
    public void execute() {
        // Handler.post always queues, so the count update runs later on the handler's thread. If
        // execute itself runs on that thread, the update comes after the removal and the dispatch
        // below.
        listener.owner.mainHandler.post(new BaseMeshowVertFragment$VertEventListener$RemovableTask$FansCountUpdateTask(this));
        List<Task> pending = listener.owner.pendingTasks;
        if (pending != null) {
            // RemovableTask does not override equals, so remove takes out this exact instance, at
            // most one occurrence; a null pending list is simply skipped.
            pending.remove(this);
        }
        EmptyUtil.ifNotEmpty(listener.owner.roomPanelManager, panel -> dispatchPresence(action, panel));
    }
}
