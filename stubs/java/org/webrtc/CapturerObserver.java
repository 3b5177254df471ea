// Stand-in for the WebRTC fork (org.webrtc): told when capture starts and stops, and of each captured frame.
package org.webrtc;

public interface CapturerObserver {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
