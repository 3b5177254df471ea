// Stand-in for the WebRTC fork (org.webrtc): the shader drawer; no shader is built and nothing is drawn.
package org.webrtc;

public class GlGenericDrawer implements RendererCommon.GlDrawer {

    public enum ShaderType {
        OES, RGB, YUV, OES_BW
    }

    /** Binds the shader of the given type for the next draw; there is none here. */
    protected void prepareShader(ShaderType shaderType, float[] texMatrix, int frameWidth, int frameHeight,
                                 int viewportWidth, int viewportHeight) {
    }

    @Override
    public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                        int viewportY, int viewportWidth, int viewportHeight) {
    }

    @Override
    public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                        int viewportY, int viewportWidth, int viewportHeight) {
    }

    @Override
    public void release() {
    }
}
