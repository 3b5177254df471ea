// Stand-in for the engine's local MP4 recorder: no encoder/muxer, so a recording never starts.
package com.galmeto.engine.push;

import android.opengl.EGLContext;

public class Recorder {
    private final String outputPath;
    private boolean recording;

    public Recorder(PushParam param, int recordType, String backgroundPath, String recordPath) {
        this.outputPath = recordPath;
    }

    /** Without an encoder nothing can be recorded, so starting fails. */
    public boolean startRecord() {
        recording = false;
        return false;
    }

    public boolean stopRecord() {
        recording = false;
        return true;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void pauseRecord() {
    }

    public void resumeRecord() {
    }

    public void delPreClip() {
    }

    public void frameAvailableSoon(boolean screenCapture, EGLContext context, int texture, float[] texMatrix, int width, int height) {
    }
}
