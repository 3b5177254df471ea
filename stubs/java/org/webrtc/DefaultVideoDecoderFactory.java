// Stand-in for the WebRTC fork (org.webrtc): the default decoder factory; it keeps its EGL context for the native engine.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {

    public final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
