/*
 * Runnable that delivers a nickname change to the fragment. It copies the new and old nicknames
 * and the user id into a fresh Bundle under fixed keys, then passes that Bundle to the static
 * showNickOf along with the listener's owner.
 */
package com.galmeto.meshow.room.UI.base;

/** Packs the nickname change into a bundle and passes it to showNickOf. */
public class BaseMeshowVertFragment$VertEventListener$NicknameChangeTask implements Runnable {
    public final VertEventListener listener;
    public final String newNickname;
    public final String oldNickname;
    public final long userId;

    public BaseMeshowVertFragment$VertEventListener$NicknameChangeTask(
            VertEventListener listener,
            String newNickname, String oldNickname, long userId) {
        this.listener = listener;
        this.newNickname = newNickname;
        this.oldNickname = oldNickname;
        this.userId = userId;
    }

    @Override
    public void run() {
        // A new Bundle is built on every run, so the keys newNickname, oldNickname and userId must
        // match the keys showNickOf reads.
        android.os.Bundle args = new android.os.Bundle();
        args.putString("newNickname", newNickname);
        args.putString("oldNickname", oldNickname);
        args.putLong("userId", userId);
        BaseMeshowVertFragment.showNickOf(listener.owner, args);
    }
}
