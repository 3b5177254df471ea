package com.galmeto.analytics.utils;

import com.galmeto.analytics.AnalyticsConfig;

/** Logcat output of the analytics classes, only while AnalyticsConfig.debug is on. */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        if (AnalyticsConfig.debug) {
            android.util.Log.v(tag, msg);
        }
    }
}
