package app.util3;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File log of the live side: once initialised with file writing on, every line Logger2 passes
 * here is appended, on one background thread, to "fileName_yyyyMMdd.log" in the log folder
 * (Global.f0 unless the config names another). AppInit removes files older than two days.
 */
public class LogManager {
    private static volatile LogConfigBuilder config;
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LogManager");
        t.setDaemon(true);
        return t;
    });

    public static boolean isInitialized() {
        return config != null && config.writeToFile;
    }

    /** Takes a new config; one with file writing off stops the file log. */
    public static void initialize(LogConfigBuilder builder) {
        config = builder;
    }

    public static void debug(String module, String msg) {
        write("D", module, msg);
    }

    public static void info(String module, String msg) {
        write("I", module, msg);
    }

    public static void warn(String module, String msg) {
        write("W", module, msg);
    }

    public static void notice(String module, String msg) {
        write("N", module, msg);
    }

    /** The file today's lines go to, null while the file log is off. */
    public static File currentFile() {
        LogConfigBuilder c = config;
        if (c == null || !c.writeToFile) {
            return null;
        }
        String dir = TextUtils.isEmpty(c.logDir) ? Global.f0 : c.logDir;
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(dir, c.fileName + "_" + day + ".log");
    }

    private static void write(String level, String module, String msg) {
        final File file = currentFile();
        if (file == null) {
            return;
        }
        final String tag = config.tag;
        final String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + " " + (TextUtils.isEmpty(tag) ? "" : tag + "/") + module + ": " + msg + "\n";
        writer.execute(() -> {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (Writer out = new FileWriter(file, true)) {
                out.write(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /** What to log where. Off by default. */
    public static class LogConfigBuilder {
        boolean writeToFile;
        String tag;
        String fileName = "log";
        String logDir;

        public LogConfigBuilder setWriteToFile(boolean writeToFile) {
            this.writeToFile = writeToFile;
            return this;
        }

        public LogConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfigBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public LogConfigBuilder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }
    }
}
