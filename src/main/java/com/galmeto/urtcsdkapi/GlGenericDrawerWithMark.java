/*
 * Extends the WebRTC rectangle drawer so external OES frames can be drawn with a black-and-white
 * shader and overlaid with optional text and time watermarks. The setters configure the filter and
 * markers; drawOes checks them on every frame and draws the markers after the frame so they land
 * on top, and release frees the base drawer before the markers.
 */
package com.galmeto.urtcsdkapi;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import org.webrtc.GlGenericDrawer;
import org.webrtc.GlRectDrawer;

public class GlGenericDrawerWithMark extends GlRectDrawer {
    private boolean enableBlackWhiteFilter;
    private TextWaterMarker textWaterMarker;
    private TimeWaterMarker timeWaterMarker;
    public GlGenericDrawerWithMark() {
        super();
    }

    /**
     * Same bind, draw and unbind steps as a plain OES draw but with the OES_BW shader type; the
     * four-vertex triangle strip fills the given viewport.
     */
    private void drawOesBW(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight,
                              int viewportX, int viewportY, int viewportWidth, int viewportHeight)
    {
        prepareShader(GlGenericDrawer.ShaderType.OES_BW, texMatrix, frameWidth, frameHeight, viewportWidth, viewportHeight);

        // Bind the texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        // Draw the texture.
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbind the texture as a precaution.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    @Override
    public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight,
                        int viewportX, int viewportY, int viewportWidth, int viewportHeight)
    {
        if(enableBlackWhiteFilter){
            drawOesBW(oesTextureId, texMatrix, frameWidth, frameHeight, viewportX,viewportY,viewportWidth,viewportHeight);
        }else{
            super.drawOes(oesTextureId, texMatrix, frameWidth, frameHeight, viewportX,viewportY,viewportWidth,viewportHeight);
        }
        // Markers receive both frame and viewport sizes; a null marker is skipped, so either can
        // be set alone.
        if (textWaterMarker!=null){
            textWaterMarker.drawStaticWaterMark(frameWidth, frameHeight, viewportWidth, viewportHeight);
        }
        if (timeWaterMarker != null) {
            timeWaterMarker.drawTimeWaterMark(frameWidth, frameHeight, viewportWidth, viewportHeight);
        }
    }

    @Override
    public void release() {
        super.release();
        if (textWaterMarker!=null){
            textWaterMarker.release();
        }
        if (timeWaterMarker != null) {
            timeWaterMarker.release();
        }
    }

    /**
     * Read on each drawOes call, so a change applies from the next frame drawn.
     */
    public void setEnableBlackWhiteFilter(boolean val){
        enableBlackWhiteFilter = val;
    }
    public void setTextWaterMarker(TextWaterMarker textWaterMarker){
        this.textWaterMarker = textWaterMarker;
    }

    public void setTimeWaterMarker(TimeWaterMarker timeWaterMarker) {
        this.timeWaterMarker = timeWaterMarker;
    }
}
