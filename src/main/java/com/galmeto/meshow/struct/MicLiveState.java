/*
 * Enumerates four states, each tied to a fixed integer from -1 to 2 that getState returns.
 */
package com.galmeto.meshow.struct;

/**
 * 连娇对象类型
 */
public enum MicLiveState {
    LIVE_STATE_REMOVE(-1), LIVE_STATE_WAIT(0), LIVE_STATE_CONNECT(1), LIVE_STATE_PLAY(2);
    private int liveState = 0;

    MicLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getState() {
        return liveState;
    }

}
