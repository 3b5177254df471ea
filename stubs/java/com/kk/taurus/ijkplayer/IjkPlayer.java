// Stand-in for PlayerBase's ijk decoder plugin (com.kk.taurus.ijkplayer): no native decoder is registered; PlayerBase's stand-in player serves every source.
package com.kk.taurus.ijkplayer;

import android.content.Context;

public final class IjkPlayer {

    private IjkPlayer() {
    }

    public static void init(Context context) {
    }
}
