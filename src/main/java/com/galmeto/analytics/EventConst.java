package com.galmeto.analytics;

/** Keys of an analytics event as stored and uploaded. */
public final class EventConst {
    public static final String EVENT_TYPE = "eventType";
    public static final String DATA = "data";
    public static final String TIME = "time";
    public static final String SEQ = "seq";
    public static final String IS_ACTOR = "isActor";
    /** Event type of a crash report; its data is kept as a string. */
    public static final String EVENT_CRASH_REPORT = "crashReport";

    private EventConst() {
    }
}
