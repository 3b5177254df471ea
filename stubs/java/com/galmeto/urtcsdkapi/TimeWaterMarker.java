// Stand-in for the URTC SDK: a watermark the camera drawer paints over each frame (draws nothing).
package com.galmeto.urtcsdkapi;

public class TimeWaterMarker {
    public void drawTimeWaterMark(int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {
    }

    public void release() {
    }
}
