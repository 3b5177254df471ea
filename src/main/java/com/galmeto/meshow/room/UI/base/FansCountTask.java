/*
 * Runs on the main handler after FansCountUpdater posts it, writing the parsed count into roomInfo
 * first and then the gift bar.
 */
package com.galmeto.meshow.room.UI.base;

public class FansCountTask implements Runnable {
    public final FansCountUpdater updater;
    public FansCountTask(FansCountUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.owner.fragment.roomInfo.setFansCount(updater.action.getCount());
        updater.owner.fragment.giftBar.updateFansCountOnUiThread(updater.action.getCount());
    }
}
