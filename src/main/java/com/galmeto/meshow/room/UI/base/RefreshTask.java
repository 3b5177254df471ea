/*
 * Posted by onDetailReceived after a VIP invite is stored; on the main thread it shows the invite
 * only if roomInfo is set by then.
 */
package com.galmeto.meshow.room.UI.base;

public class RefreshTask implements Runnable {
    public final RoomEventListener owner;
    public RefreshTask(RoomEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseMeshowHoriFragment frame = owner.fragment;
        if (frame.roomInfo == null)
            return;

        BaseMeshowHoriFragment.showVipInviteFor(frame);
    }
}
