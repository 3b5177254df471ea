/*
 * Routes every level through write, which reads the current config once: without a config, lines
 * go only to logcat under the caller's tag. With one, its tag prefixes the caller's, and when file
 * output is on and a directory is set, each line is also appended under a class-wide lock.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the app's log lines to logcat and, once initialized with file output, appends them to a
 * log file (one per day) in the configured directory.
 */
public class LogManager {

    /**
     * Read once per write into a local, so a concurrent initialize cannot swap the config halfway
     * through a line; null means logcat only.
     */
    private static volatile LogConfigBuilder config;

    /** How the log is written; the setters chain. */
    public static class LogConfigBuilder {
        boolean writeToFile;
        String dir;
        String fileName = "log";
        /**
         * Empty means no prefix; setTag turns null into empty.
         */
        String tag = "";

        public LogConfigBuilder enableFile(boolean enable) {
            writeToFile = enable;
            return this;
        }

        public LogConfigBuilder setWriteToFile(boolean enable) {
            return enableFile(enable);
        }

        public LogConfigBuilder logDir(String dir) {
            this.dir = dir;
            return this;
        }

        public LogConfigBuilder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public LogConfigBuilder setFileName(String fileName) {
            return fileName(fileName);
        }

        public LogConfigBuilder setTag(String tag) {
            this.tag = tag == null ? "" : tag;
            return this;
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void initialize(LogConfigBuilder builder) {
        // Stores the builder itself, so setters called on it later still change the lines that
        // follow.
        config = builder;
    }

    public static void init(LogConfigBuilder builder) {
        initialize(builder);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, "I", tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, "W", tag, msg);
    }

    public static void notice(String tag, String msg) {
        // Logged at INFO priority in logcat but marked N in the file.
        write(Log.INFO, "N", tag, msg);
    }

    private static void write(int priority, String level, String tag, String msg) {
        LogConfigBuilder c = config;
        // Example: config tag App and caller tag Net give App-Net.
        String fullTag = c == null || TextUtils.isEmpty(c.tag) ? tag : c.tag + "-" + tag;
        Log.println(priority, fullTag == null ? "" : fullTag, msg == null ? "null" : msg);
        if (c == null || !c.writeToFile || TextUtils.isEmpty(c.dir)) {
            return;
        }
        Date now = new Date();
        // A new file starts when the day changes: dir, then fileName, an underscore, the yyyyMMdd
        // stamp and .txt. The formatters are made per call because SimpleDateFormat is not
        // thread-safe.
        File file = new File(c.dir, c.fileName + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
        synchronized (LogManager.class) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // A failed append is dropped; the line has already reached logcat.
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + fullTag + ": " + msg + "\n");
            } catch (IOException ignore) {
            }
        }
    }
}
