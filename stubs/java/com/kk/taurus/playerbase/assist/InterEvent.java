// Stand-in for PlayerBase (com.kk.taurus.playerbase): the codes of the requests covers send to the player host.
package com.kk.taurus.playerbase.assist;

public final class InterEvent {

    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_SEEK = -66005;
    public static final int CODE_REQUEST_STOP = -66007;
    public static final int CODE_REQUEST_RESET = -66009;
    public static final int CODE_REQUEST_RETRY = -66011;
    public static final int CODE_REQUEST_REPLAY = -66013;
    public static final int CODE_REQUEST_PLAY_DATA_SOURCE = -66014;

    private InterEvent() {
    }
}
