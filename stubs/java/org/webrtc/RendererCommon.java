// Stand-in for the WebRTC fork (org.webrtc): renderer events, scaling types and the drawer interface.
package org.webrtc;

public final class RendererCommon {

    private RendererCommon() {
    }

    public interface RendererEvents {
        void onFirstFrameRendered(int width, int height);

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /**
     * Lacks the library's drawYuv, so only OES and RGB textures can be drawn.
     */
    public interface GlDrawer {
        void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                     int viewportY, int viewportWidth, int viewportHeight);

        void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                     int viewportY, int viewportWidth, int viewportHeight);

        void release();
    }
}
