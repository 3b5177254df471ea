// Stand-in for the WebRTC fork (org.webrtc): takes video frames.
package org.webrtc;

public interface VideoSink {

    void onFrame(VideoFrame frame);
}
