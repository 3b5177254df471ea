/*
 * Subscribes to timer updates and receives player, error and receiver events, but handles none of
 * them. onCreateCoverView returns null, so the cover supplies no view of its own.
 */
package com.galmeto.lib_media.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;


public class DetailsCover extends BaseCover implements OnTimerUpdateListener {

    public DetailsCover(Context context) {
        super(context);
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public View onCreateCoverView(Context context) {
        return null;
    }

}
