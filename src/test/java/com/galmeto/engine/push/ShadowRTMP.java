package com.galmeto.engine.push;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the RTMP pusher's native library (libpushengine, not in the tree): no library
 * is loaded, and its native calls answer as a pusher whose stream leaves without error (no stream
 * leaves the machine). Registered for every test in robolectric.properties.
 */
@Implements(RTMP.class)
public class ShadowRTMP {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long native_create(PushParam param) {
        return 1;
    }

    @Implementation
    protected String native_getPushIp() {
        return "127.0.0.1";
    }
}
