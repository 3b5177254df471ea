// Stand-in for the URTC SDK: a watermark the camera drawer paints over each frame (draws nothing).
package com.galmeto.urtcsdkapi;

public class TextWaterMarker {
    public void drawStaticWaterMark(int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {
    }

    public void release() {
    }
}
