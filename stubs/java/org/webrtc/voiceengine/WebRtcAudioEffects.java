// Stand-in for the WebRTC fork (org.webrtc): the audio effect style of this fork, kept for the native engine.
package org.webrtc.voiceengine;

public final class WebRtcAudioEffects {

    private static volatile int style;

    private WebRtcAudioEffects() {
    }

    public static void setStyle(int newStyle) {
        style = newStyle;
    }
}
