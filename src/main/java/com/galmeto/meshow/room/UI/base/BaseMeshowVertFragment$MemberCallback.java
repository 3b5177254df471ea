package com.galmeto.meshow.room.UI.base;

import com.galmeto.kkcommon.struct.RoomMember;

import app.common.util.MemberRequestQueue;

/**
 * Callback for async member loading that posts the loaded member to the fragment's handler.
 */
public class BaseMeshowVertFragment$MemberCallback implements MemberRequestQueue.MemberCallback {
    /**
     * Passed through unchanged as the second argument to showUserProfileAndFollow.
     */
    public final BaseMeshowVertFragment fragment;
    public final boolean follow;

    public BaseMeshowVertFragment$MemberCallback(BaseMeshowVertFragment fragment, boolean follow) {
        this.fragment = fragment;
        this.follow = follow;
    }

    @Override
    public void onMemberLoaded(RoomMember member) {
        // Posting moves the profile display onto mainHandler's thread instead of running it inside
        // the loader's callback.
        fragment.mainHandler.post(new BaseMeshowVertFragment$MemberCallback$MemberPostTask(this, member));
    }
}
