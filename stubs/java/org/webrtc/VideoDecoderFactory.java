// Stand-in for the WebRTC fork (org.webrtc): makes video decoders for the native engine.
package org.webrtc;

public interface VideoDecoderFactory {
}
