/*
 * Decides whether a message type is shown, using a fixed list plus a blocklist read from config.
 */
package app.common;

import app.config2.AppConfigHolder;

public class MessageTypes {

    /**
     * Only the low six bits are compared, so 30 and 94 (94 & 0x3F = 30) are both special.
     */
    public static boolean isSpecialType(int type) {
        return typeIdOf(type) == 30;
    }

    /**
     * The fixed list holds every key of TypeEncoder.codeMap plus 19 and 20. Any type listed in the
     * config's unsupportedRoomSources also returns false, and every other type returns true.
     */
    public static boolean isDisplayable(int type) {
        boolean display = true;
        if (type == 1 ||
                type == 2 ||
                isSpecialType(type) ||
                type == 9 ||
                type == 12 ||
                type == 13 ||
                type == 7 ||
                type == 11 ||
                type == 14 ||
                type == 17 ||
                type == 16 ||
                type == 19 ||
                type == 20 ||
                type == 23 ||
                type == 24 ||
                type == 31 ||
                type == 27
                ) {
            display = false;
        }
        // The config is read on each call, so a changed blocklist applies from the next check.
        int[] blackTypeArray = AppConfigHolder.getInstance().getConfig().unsupportedRoomSources;
        if (null != blackTypeArray && blackTypeArray.length > 0) {
            for (int i = 0; i < blackTypeArray.length; i++) {
                int blackType = blackTypeArray[i];
                if (type == blackType) {
                    return false;
                }
            }
        }
        return display;
    }

    public static int typeIdOf(int type) {
        return type & 0x3F;
    }
}
