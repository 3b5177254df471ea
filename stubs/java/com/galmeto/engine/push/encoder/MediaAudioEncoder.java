// Stand-in for the engine's AAC microphone encoder: no device capture, so it encodes nothing.
package com.galmeto.engine.push.encoder;

import com.galmeto.engine.push.listener.AudioDataCallbackInterface;
import com.galmeto.engine.push.listener.AudioInterface;

public class MediaAudioEncoder extends MediaEncoder {
    private AudioDataCallbackInterface audioDataCallback;
    private AudioInterface volumeCallback;

    public MediaAudioEncoder(MediaEncoderListener listener, boolean nativeRecord, int sampleRate, int channel, int bitrate) {
        super(listener);
        mediaType = AUDIO;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void startRecording() {
        mIsCapturing = true;
    }

    @Override
    public void stopRecording() {
        mIsCapturing = false;
    }

    public long getAudioPTSUs() {
        return getPTSUs();
    }

    public void setAudioDataCallbackInterface(AudioDataCallbackInterface callback) {
        audioDataCallback = callback;
    }

    public void setAudioVolumeChangeCallback(AudioInterface callback) {
        volumeCallback = callback;
    }

    public void setMute(boolean muted, int type) {
    }
}
