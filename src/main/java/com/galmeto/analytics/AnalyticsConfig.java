package com.galmeto.analytics;

/** Settings of the analytics store. */
public final class AnalyticsConfig {
    /** Version of the kk_analytics database. */
    public static final int DB_VERSION = 1;
    /** Whether the analytics classes write to logcat. */
    public static boolean debug = false;

    private AnalyticsConfig() {
    }
}
