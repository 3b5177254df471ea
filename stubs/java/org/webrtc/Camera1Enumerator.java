// Stand-in for the WebRTC fork (org.webrtc): lists the device's cameras through android.hardware.Camera; its capturers report capture started and stopped and switch cameras, but deliver no frames and take no pictures.
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Names here are only "Camera" and the index; the library's names also carry the
            // facing and orientation, so a name built by the library matches no camera here.
            names[i] = "Camera " + i;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        int index = indexOf(deviceName);
        if (index < 0) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return indexOf(deviceName) < 0 ? null : new Capturer(deviceName);
    }

    private static int indexOf(String deviceName) {
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            if (("Camera " + i).equals(deviceName)) {
                return i;
            }
        }
        return -1;
    }

    private final class Capturer implements CameraVideoCapturer {

        private String deviceName;
        private CapturerObserver observer;
        private boolean capturing;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                               CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate, int captureWidth, int captureHeight) {
            capturing = true;
            if (observer != null) {
                observer.onCapturerStarted(true);
            }
        }

        @Override
        public void stopCapture() {
            if (capturing) {
                capturing = false;
                if (observer != null) {
                    observer.onCapturerStopped();
                }
            }
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public boolean takePicture(Camera.PictureCallback callback) {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String[] names = getDeviceNames();
            if (names.length < 2) {
                if (handler != null) {
                    handler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            int next = (indexOf(deviceName) + 1) % names.length;
            deviceName = names[next];
            if (handler != null) {
                handler.onCameraSwitchDone(isFrontFacing(deviceName));
            }
        }

        @Override
        public void dispose() {
            stopCapture();
            observer = null;
        }
    }
}
