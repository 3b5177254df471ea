// Stand-in for the WebRTC fork (org.webrtc): the audio settings of this fork (stereo, and whether Java or software handles focus, echo and noise), kept for the native engine.
package org.webrtc.voiceengine;

public final class WebRtcAudioManager {

    private static volatile boolean stereoInput;
    private static volatile boolean stereoOutput;
    private static volatile boolean playFocusByJava;
    private static volatile boolean recFocusByJava;
    private static volatile boolean aecFocusBySW;
    private static volatile boolean nsFocusBySW;

    private WebRtcAudioManager() {
    }

    public static void setStereoInput(boolean enable) {
        stereoInput = enable;
    }

    public static void setStereoOutput(boolean enable) {
        stereoOutput = enable;
    }

    public static void setPlayFocusByJava(boolean enable) {
        playFocusByJava = enable;
    }

    public static void setRecFocusByJava(boolean enable) {
        recFocusByJava = enable;
    }

    public static void setAecFocusBySW(boolean enable) {
        aecFocusBySW = enable;
    }

    public static void setNsFocusBySW(boolean enable) {
        nsFocusBySW = enable;
    }
}
