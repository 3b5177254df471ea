/*
 * Deferred step for program-room changes: onHostEvent posts it to the main handler, and run opens
 * the program dialog for the owner's fragment.
 */
package com.galmeto.meshow.room.UI.base;

import app.room.parser.ProgRoomChangeParser;

public class DispatchTask implements Runnable {
    public final ProgRoomChangeParser parser;
    public final RoomEventListener owner;
    public DispatchTask(RoomEventListener owner, ProgRoomChangeParser parser) {
        this.owner = owner;
        this.parser = parser;
    }

    @Override
    public void run() {
        BaseMeshowHoriFragment.showProgramDialogFor(owner.fragment, parser);
    }
}
