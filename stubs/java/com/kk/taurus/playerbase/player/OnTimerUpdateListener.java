// Stand-in for PlayerBase (com.kk.taurus.playerbase): told of the play position, duration and buffered percent.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {

    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
