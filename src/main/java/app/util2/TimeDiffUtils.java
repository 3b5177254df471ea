package app.util2;

/**
 * Time between a moment and now.
 */
public class TimeDiffUtils {

    /** (millis - now) in whole units of unitMillis; negative for a moment in the past. */
    public static long getTimeSpan(long millis, long unitMillis) {
        return (millis - System.currentTimeMillis()) / unitMillis;
    }
}
