// Stand-in for the WebRTC fork (org.webrtc): hands a texture frame to the drawer with the frame's transform and the given render matrix.
package org.webrtc;

import android.graphics.Matrix;

/**
 * Unlike WebRTC's drawer, this one skips frames whose buffer is not a texture instead of uploading
 * them, and leaves the frame's rotation out of the matrix.
 */
public class VideoFrameDrawer {

    public void drawFrame(VideoFrame frame, RendererCommon.GlDrawer drawer, Matrix additionalRenderMatrix,
                          int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (!(frame.getBuffer() instanceof VideoFrame.TextureBuffer)) {
            return;
        }
        VideoFrame.TextureBuffer buffer = (VideoFrame.TextureBuffer) frame.getBuffer();
        Matrix matrix = new Matrix(buffer.getTransformMatrix());
        if (additionalRenderMatrix != null) {
            matrix.preConcat(additionalRenderMatrix);
        }
        float[] values = new float[9];
        matrix.getValues(values);
        float[] texMatrix = {
                values[0], values[3], 0, values[6],
                values[1], values[4], 0, values[7],
                0, 0, 1, 0,
                values[2], values[5], 0, values[8]};
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        if (buffer.getType() == VideoFrame.TextureBuffer.Type.OES) {
            drawer.drawOes(buffer.getTextureId(), texMatrix, width, height, viewportX, viewportY, viewportWidth, viewportHeight);
        } else {
            drawer.drawRgb(buffer.getTextureId(), texMatrix, width, height, viewportX, viewportY, viewportWidth, viewportHeight);
        }
    }
}
