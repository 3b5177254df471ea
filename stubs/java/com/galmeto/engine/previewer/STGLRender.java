// Stand-in for the engine's GL renderer (SenseTime sample renderer): no GL work is done here.
package com.galmeto.engine.previewer;

import android.opengl.EGLContext;
import android.view.Surface;

public class STGLRender {
    private boolean initialized;

    public void init(int width, int height, Surface surface, EGLContext sharedContext) {
        initialized = surface != null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void resetSurface(Surface surface) {
        initialized = surface != null;
    }

    public void calculateVertexBuffer(int surfaceWidth, int surfaceHeight, int imageWidth, int imageHeight) {
    }

    public void adjustTextureBuffer(int rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    public void adjustGLTextureBuffer(int rotation) {
    }

    public void setFlipHorizontal(boolean flip) {
    }

    /** Returns the texture it was given: no conversion without a GL context. */
    public int YUV2RGB(int textureY, int textureUV, boolean renderFlag) {
        return textureY;
    }

    public void onDrawFrame(int textureId) {
    }

    public void destroy() {
        initialized = false;
    }
}
