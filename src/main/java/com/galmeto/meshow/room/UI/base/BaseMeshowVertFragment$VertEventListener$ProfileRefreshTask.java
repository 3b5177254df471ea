/*
 * Runnable that calls showBeInvitedOf on the listener's owner. It checks userProfile when it runs,
 * not when it is created, so a profile cleared in between skips the call.
 */
package com.galmeto.meshow.room.UI.base;

/** Calls showBeInvitedOf when the fragment has a profile. */
public class BaseMeshowVertFragment$VertEventListener$ProfileRefreshTask implements Runnable {
    public final VertEventListener listener;

    public BaseMeshowVertFragment$VertEventListener$ProfileRefreshTask(VertEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BaseMeshowVertFragment fragment = listener.owner;
        if (fragment.userProfile != null) {
            BaseMeshowVertFragment.showBeInvitedOf(fragment);
        }
    }
}
