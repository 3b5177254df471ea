package app.util3;

/**
 * The tagged logger of the older code; writes through Logger2.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void dd(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Logger2.verbose(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.warn(tag, msg);
    }
}
