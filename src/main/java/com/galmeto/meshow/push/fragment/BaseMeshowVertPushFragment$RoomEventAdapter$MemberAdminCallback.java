/*
 * Callback bound at construction to one admin role, which it stamps on each loaded room member
 * before passing that member to the mic user manager.
 */
package com.galmeto.meshow.push.fragment;

import com.galmeto.kkcommon.struct.RoomMember;

import app.common.util.MemberRequestQueue;

public class BaseMeshowVertPushFragment$RoomEventAdapter$MemberAdminCallback implements MemberRequestQueue.MemberCallback {
    public final RoomEventAdapter adapter;
    public final boolean isAdmin;

    public BaseMeshowVertPushFragment$RoomEventAdapter$MemberAdminCallback(RoomEventAdapter adapter, boolean isAdmin) {
        this.adapter = adapter;
        this.isAdmin = isAdmin;
    }

    @Override
    public void onMemberLoaded(RoomMember member) {
        // The member's admin flag is an int here: 1 when this callback was built with isAdmin
        // true, otherwise 0.
        member.isRoomAdmin = isAdmin ? 1 : 0;
        adapter.outer.micUserManager.onMemberChanged(member);
    }
}
