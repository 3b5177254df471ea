// Stand-in for the engine's encoder render thread: draws nothing into the encoder surface.
package com.galmeto.engine.push.encoder.utils;

import android.opengl.EGLContext;
import android.view.Surface;

public class RenderHandler {
    private EGLContext sharedContext;

    public static RenderHandler createHandler(String name, int width, int height) {
        return new RenderHandler();
    }

    public void setEglContext(EGLContext sharedContext, int textureId, Surface surface, boolean recordable, int roomWidth, int roomHeight, boolean land) {
        this.sharedContext = sharedContext;
    }

    public boolean hasSharedEglContext() {
        return sharedContext != null;
    }

    public void draw(int textureId, float[] texMatrix, boolean flip, boolean land, long presentationUs) {
    }

    public void draw(float[] texMatrix, boolean flip, boolean land, long presentationUs) {
    }

    public void release() {
        sharedContext = null;
    }
}
