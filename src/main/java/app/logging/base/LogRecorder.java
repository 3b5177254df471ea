package app.logging.base;

import app.util3.LogManager;

/**
 * Keeps a record of notable events (errors and the like) in the app's log, under the tag
 * "record-&lt;type&gt;".
 */
public class LogRecorder {

    private static final LogRecorder INSTANCE = new LogRecorder();

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String type, String message) {
        LogManager.notice("record-" + type, message);
    }
}
