// Stand-in for PlayerBase (com.kk.taurus.playerbase): library start-up; the stand-in player needs none.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public final class PlayerLibrary {

    private PlayerLibrary() {
    }

    public static void init(Context context) {
    }
}
