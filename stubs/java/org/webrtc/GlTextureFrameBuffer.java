// Stand-in for the WebRTC fork (org.webrtc): an offscreen texture target; no GL texture or framebuffer is made, so both ids are 0.
package org.webrtc;

public class GlTextureFrameBuffer {

    private final int pixelFormat;
    private int width;
    private int height;

    public GlTextureFrameBuffer(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void release() {
        width = 0;
        height = 0;
    }

    public int getFrameBufferId() {
        return 0;
    }

    public int getTextureId() {
        return 0;
    }
}
