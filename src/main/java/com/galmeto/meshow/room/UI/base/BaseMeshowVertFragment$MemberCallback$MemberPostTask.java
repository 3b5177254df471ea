/*
 * Runnable that is queued on the fragment's main handler once a member has loaded. It keeps the
 * member and the callback that loaded it, and when run passes the member, with the callback's
 * follow flag, to the fragment.
 */
package com.galmeto.meshow.room.UI.base;

import com.galmeto.kkcommon.struct.RoomMember;

/** Calls showUserProfileAndFollow with the loaded member. */
public class BaseMeshowVertFragment$MemberCallback$MemberPostTask implements Runnable {
    public final BaseMeshowVertFragment$MemberCallback callback;
    public final RoomMember member;

    public BaseMeshowVertFragment$MemberCallback$MemberPostTask(BaseMeshowVertFragment$MemberCallback callback, RoomMember member) {
        this.callback = callback;
        this.member = member;
    }

    @Override
    public void run() {
        callback.fragment.showUserProfileAndFollow(member, callback.follow);
    }
}
