// Stand-in for the Oriole native audio engine (capture, mixing, effects): no native library ships, so it records silence.
package com.galmeto.audioengine;

import java.nio.ByteBuffer;

public class Oriole {
    private static final Oriole INSTANCE = new Oriole();

    private OrioleListener listener;
    private boolean musicPlaying;

    public static Oriole getInstance() {
        return INSTANCE;
    }

    public static long getDuration(String path) {
        return 0;
    }

    public String getMobilInfo() {
        return android.os.Build.MODEL;
    }

    public void setSampleRate(int sampleRate) {
    }

    public void create(String mobileInfo) {
    }

    public void setOrioleListener(OrioleListener listener) {
        this.listener = listener;
    }

    public void changedMode(int mode) {
    }

    /** Nothing is captured: reports that no bytes were read. */
    public int orioleDataBlockRead(ByteBuffer buffer, int offset, int size) {
        return 0;
    }

    public int enableReverb(boolean enable) {
        return 0;
    }

    public int playMusic(String path, long duration) {
        musicPlaying = true;
        if (listener != null) {
            listener.onMusicStart();
        }
        return 0;
    }

    public int stopMusic() {
        if (musicPlaying && listener != null) {
            listener.onMusicStop();
        }
        musicPlaying = false;
        return 0;
    }

    public void pauseMusic() {
    }

    public void startMusic() {
    }

    public void playSoundsnap(String path, long duration) {
    }

    public void stopSoundsnap() {
    }

    public void enableVoiceChange(boolean enable) {
    }

    public void releaseVoiceChange() {
    }

    public void initVoiceChange(int type) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void setMixerInputGain(int id, int gain) {
    }

    public void enableMixerInput(int id, boolean enable) {
    }

    /** No resampling without the native library: nothing is written out. */
    public int Resample(byte[] in, int outFrames, byte[] out, int outCount, int inFrames, int frequency, int channels, boolean stereo) {
        return 0;
    }
}
