/*
 * Static wrappers around android.util.Log that drop null messages and write only while the static
 * enabled flag is true; isDebug reports that flag.
 */
package app.statistics;

import android.util.Log;

public class StatLog {

    /**
     * Starts false, so nothing is logged until some caller sets it.
     */
    public static boolean enabled;

    public static void logInfo(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static boolean isDebug() {
        return enabled;
    }
}
