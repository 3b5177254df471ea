// Stand-in for the WebRTC fork (org.webrtc): a video source; this fork adds a capture size to startCapture and still pictures.
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

public interface VideoCapturer {

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate, int captureWidth, int captureHeight);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    /** Takes a still picture; false when none can be taken. */
    boolean takePicture(Camera.PictureCallback callback);

    void dispose();
}
