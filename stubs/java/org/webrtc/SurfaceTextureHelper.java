// Stand-in for the WebRTC fork (org.webrtc): the capture thread's SurfaceTexture holder; no GL texture is made and no frame comes from it.
package org.webrtc;

public class SurfaceTextureHelper {

    private final String threadName;
    private final EglBase.Context sharedContext;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public void dispose() {
    }
}
