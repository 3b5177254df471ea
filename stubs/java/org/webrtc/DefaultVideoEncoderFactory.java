// Stand-in for the WebRTC fork (org.webrtc): the default encoder factory; it keeps its settings for the native engine.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {

    public final EglBase.Context eglContext;
    public final boolean enableIntelVp8Encoder;
    public final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
        this.eglContext = eglContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
