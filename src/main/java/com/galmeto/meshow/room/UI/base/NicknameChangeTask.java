/*
 * Packs a nickname change into a Bundle under the keys newNickname, oldNickname and userId, then
 * asks the fragment to show the nickname dialog. onTimedNotice posts it, passing its passport
 * argument as newNickname and its notice argument as oldNickname.
 */
package com.galmeto.meshow.room.UI.base;

import android.os.Bundle;

public class NicknameChangeTask implements Runnable {
    public final long userId;
    public final String newNickname;
    public final String oldNickname;
    public final RoomEventListener owner;
    public NicknameChangeTask(RoomEventListener owner , String newNickname, String oldNickname, long userId) {
        this.owner = owner;
        this.newNickname = newNickname;
        this.oldNickname = oldNickname;
        this.userId = userId;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("newNickname", newNickname);
        bundle.putString("oldNickname", oldNickname);
        bundle.putLong("userId", userId);
        BaseMeshowHoriFragment.showNickDialogFor(owner.fragment, bundle);
    }
}
