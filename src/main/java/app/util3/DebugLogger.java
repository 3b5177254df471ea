/*
 * Thin logging front end: every method drops a null message and writes only while
 * ServerSettings.chatDebug is true. verbose writes straight to android.util.Log, while the other
 * levels go through LogManager. The short aliases and the DEFAULT_MODULE variants forward to those
 * level methods.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Log;

import app.config2.ServerSettings;

public class DebugLogger {

    public static void verbose(String module, String msg) {
        if (null == msg) {
            return;
        }
        if (ServerSettings.chatDebug)
            Log.v(module, msg);
    }

    public static void info(String module, String msg) {
        if (null == msg) {
            return;
        }
        if (ServerSettings.chatDebug)
            LogManager.info(module, msg);
    }

    /**
     * The Throwable is ignored: only msg is written, at info level, so no stack trace reaches the
     * log.
     */
    public static void logError(String module, String msg, Throwable e) {
        if (null == msg) {
            return;
        }
        info(module, msg);
    }

    public static void debug(String module, String msg) {
        if (null == msg) {
            return;
        }
        if (ServerSettings.chatDebug)
            LogManager.debug(module, msg);
    }

    /**
     * Drops empty strings as well as null before forwarding to debug; the plain level methods drop
     * only null.
     */
    public static void debugIfNotEmpty(String module, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        debug(module, msg);
    }

    public static void warn(String module, String msg) {
        if (null == msg) {
            return;
        }
        if (ServerSettings.chatDebug)
            LogManager.warn(module, msg);
    }

    public static void notice(String module, String msg) {
        if (null == msg) {
            return;
        }
        if (ServerSettings.chatDebug)
            LogManager.notice(module, msg);
    }

    // Short names callers use for the levels above.

    public static void d(String module, String msg) {
        debug(module, msg);
    }

    public static void v(String module, String msg) {
        verbose(module, msg);
    }

    public static void i(String module, String msg) {
        info(module, msg);
    }

    public static void w(String module, String msg) {
        warn(module, msg);
    }

    /**
     * a and f both log at debug level, not at a level of their own.
     */
    public static void a(String module, String msg) {
        debug(module, msg);
    }

    public static void f(String module, String msg) {
        debug(module, msg);
    }

    /**
     * log and logWithTag are further debug aliases, and logWithTag adds nothing over log(module,
     * msg).
     */
    public static void log(String module, String msg) {
        debug(module, msg);
    }

    public static void logWithTag(String module, String msg) {
        debug(module, msg);
    }

    /** Untagged messages go under this module name. */
    public static final String DEFAULT_MODULE = "App";

    public static void log(String msg) {
        debug(DEFAULT_MODULE, msg);
    }

    /** A message with the failure behind it; only the message is written, as logError does. */
    public static void d(String msg, Throwable e) {
        debug(DEFAULT_MODULE, msg);
    }

    /**
     * e and error both write at warn level under DEFAULT_MODULE; this class has no separate error
     * level.
     */
    public static void e(String msg) {
        warn(DEFAULT_MODULE, msg);
    }

    public static void error(String msg) {
        warn(DEFAULT_MODULE, msg);
    }
}
