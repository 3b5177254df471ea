package app.util2

import app.logging.base.LogRecorder
import app.util3.DebugLogger

/**
 * Trace points of the room screens: log() writes a debug line, report() also keeps the event in the
 * app's log record.
 */
object Analytics {

    private const val TAG = "Analytics"

    @JvmStatic
    fun log(message: String?) {
        DebugLogger.debug(TAG, message)
    }

    @JvmStatic
    fun report(message: String?) {
        DebugLogger.info(TAG, message)
        LogRecorder.getInstance().record(TAG, message)
    }
}
