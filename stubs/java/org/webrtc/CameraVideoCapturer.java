// Stand-in for the WebRTC fork (org.webrtc): a camera video source that can switch between cameras.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
