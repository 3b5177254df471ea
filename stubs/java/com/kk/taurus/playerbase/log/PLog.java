// Stand-in for PlayerBase (com.kk.taurus.playerbase): the library's log switch.
package com.kk.taurus.playerbase.log;

public final class PLog {

    public static boolean LOG_OPEN = true;

    private PLog() {
    }
}
