// Stand-in for the engine's GL beauty pre-processor: no GL work is done here.
package com.galmeto.engine;

import java.nio.ByteBuffer;

public class STGLSimpleRender {
    public void init() {
    }

    public void updateFrameSize(int width, int height, int cropX, int cropY, int cropWidth, boolean mirror) {
    }

    /** Returns the texture it was given: no conversion without a GL context. */
    public int preProcess(int textureId, ByteBuffer buffer) {
        return textureId;
    }

    public void destroy() {
    }
}
