/*
 * Measures elapsed wall-clock milliseconds per key: startTimer records a start time, and logCost
 * removes it and logs the difference, so each start is reported once. Starting a key again
 * overwrites its start time, and the two last fields are shared by all keys.
 */
package app.util3;

import android.text.TextUtils;

import java.util.HashMap;

public class PerfTimer {
	
	public static HashMap<String, Long> startTimes = new HashMap<String, Long>();
	public static long lastStartTime, lastEndTime;

	public static void startTimer(String key) {
		if(TextUtils.isEmpty(key)) {
			DebugLogger.info("WRN", "key is null");
			return;
		}
		lastStartTime = System.currentTimeMillis();
		startTimes.put(key, lastStartTime);
	}
	
	public static void logCost(String key) {
		if(TextUtils.isEmpty(key)) {
			DebugLogger.info("WRN", "key is null");
			return;
		}
		Long startTime = startTimes.remove(key);
		if(startTime == null || startTime == 0) {
			DebugLogger.info("WRN", "no startTime " + key);
			return;
		}
		lastEndTime = System.currentTimeMillis();
		DebugLogger.verbose("WRN", key + " cost=> " + (lastEndTime - startTime));
	}
	
	public static void printSeparator() {
		DebugLogger.debug("WRN", "============================");
	}
}
