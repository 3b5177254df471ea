// Stand-in for the WebRTC fork (org.webrtc): holds the application context for the engine.
package org.webrtc;

import android.content.Context;

public final class ContextUtils {

    private static Context applicationContext;

    private ContextUtils() {
    }

    public static void initialize(Context context) {
        applicationContext = context;
    }

    public static void releaseContext() {
        applicationContext = null;
    }
}
