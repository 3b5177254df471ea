/*
 * Forwards static calls under several names to DebugLogger: debug, d, dd and log go to debug, info
 * and i go to info, verbose goes to verbose, and error goes to DebugLogger.warn.
 */
package app.util3;

/**
 * The tagged logger of the older code; writes through DebugLogger.
 */
public class Logger {

    /**
     * getInstance returns this shared object, though every method is static.
     */
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static void debug(String tag, String msg) {
        DebugLogger.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        DebugLogger.debug(tag, msg);
    }

    public static void dd(String tag, String msg) {
        DebugLogger.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        DebugLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        DebugLogger.info(tag, msg);
    }

    public static void i(String tag, String msg) {
        DebugLogger.info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        DebugLogger.verbose(tag, msg);
    }

    public static void error(String tag, String msg) {
        DebugLogger.warn(tag, msg);
    }
}
