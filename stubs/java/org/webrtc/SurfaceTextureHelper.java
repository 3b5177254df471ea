// Stand-in for the WebRTC fork (org.webrtc): the capture thread's SurfaceTexture holder; it runs the capture thread, but no GL texture is made and no frame comes from it.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {

    private final String threadName;
    private final EglBase.Context sharedContext;
    private final Handler handler;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        handler.getLooper().quitSafely();
    }
}
