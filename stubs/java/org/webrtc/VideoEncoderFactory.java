// Stand-in for the WebRTC fork (org.webrtc): makes video encoders for the native engine.
package org.webrtc;

public interface VideoEncoderFactory {
}
