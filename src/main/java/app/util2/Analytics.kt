package app.util2

import app.logging.base.LogRecorder
import app.util3.Logger2

/**
 * Trace points of the room screens: log() writes a debug line, report() also keeps the event in the
 * app's log record.
 */
object Analytics {

    private const val TAG = "Analytics"

    @JvmStatic
    fun log(message: String?) {
        Logger2.debug(TAG, message)
    }

    @JvmStatic
    fun report(message: String?) {
        Logger2.info(TAG, message)
        LogRecorder.getInstance().record(TAG, message)
    }
}
