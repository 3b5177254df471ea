/*
 * Runnable that hands a new and an old nickname to the owner's showNicknameChange when run, so the
 * call can be posted elsewhere. Unlike the bundle-based nickname task, it carries no user id.
 */
package com.galmeto.meshow.room.UI.base;

/** Calls showNicknameChange on the fragment with both strings. */
public class BaseMeshowVertFragment$VertEventListener$StringPairRunnable implements Runnable {
    public final VertEventListener listener;
    public final String newNickname;
    public final String oldNickname;

    public BaseMeshowVertFragment$VertEventListener$StringPairRunnable(
            VertEventListener listener,
            String newNickname, String oldNickname) {
        this.listener = listener;
        this.newNickname = newNickname;
        this.oldNickname = oldNickname;
    }

    @Override
    public void run() {
        listener.owner.showNicknameChange(newNickname, oldNickname);
    }
}
