/*
 * Mutable holder for push and record settings. It starts from fixed defaults, for example 44100 Hz
 * stereo audio at 64000 bps and 15 fps video. KKEngine_Push fills it in configEngine and startPush
 * and passes it to RTMP and Recorder. Getters and setters cover the commonly changed fields, and
 * toString prints most fields for logging.
 */
package com.galmeto.engine.push;

public class PushParam {

    /**
     * Named sample rates in Hz. The default audioSampleRate equals PUSH_AUDIO_SAMPLERATE_44100.
     */
    public final static int PUSH_AUDIO_SAMPLERATE_8000 = 8000;
    public final static int PUSH_AUDIO_SAMPLERATE_11025 = 11025;
    public final static int PUSH_AUDIO_SAMPLERATE_12000 = 12000;
    public final static int PUSH_AUDIO_SAMPLERATE_16000 = 16000;
    public final static int PUSH_AUDIO_SAMPLERATE_22050 = 22050;
    public final static int PUSH_AUDIO_SAMPLERATE_24000 = 24000;
    public final static int PUSH_AUDIO_SAMPLERATE_32000 = 32000;
    public final static int PUSH_AUDIO_SAMPLERATE_36000 = 36000;
    public final static int PUSH_AUDIO_SAMPLERATE_44100 = 44100;
    public final static int PUSH_AUDIO_SAMPLERATE_48000 = 48000;
    /**
     * Default value of videoFormat.
     */
    public static final int PUSH_VIDEO_FORMAT_NV21 = 0x70000002;

    /**
     * Two bytes per sample, as for 16-bit PCM.
     */
    public static final int BYTES_PER_SAMPLE = 2;
    /**
     * Separate bits, so both flips can be combined as 0x02 | 0x04 = 0x06. videoFlip starts as
     * vertical only.
     */
    public static final int PUSH_VIDEO_FLIP_HORIZONTAL = 0x02;
    public static final int PUSH_VIDEO_FLIP_VERTICAL = 0x04;
    /**
     * Preview size is kept separately from the encoded videoWidth and videoHeight, which stay 0
     * until set through the four-argument constructor or the setters.
     */
    private int previewWidth = 1280;
    private int previewHeight = 720;
    private boolean landscape;
    private int videoWidth;
    private int videoHeight;
    private int videoRotate = 0;
    private MRect videoRect;
    private int encodeType = 2;
    private String rtmpURL = "";
    private int videoFormat = PUSH_VIDEO_FORMAT_NV21;
    private int audioBitRate = 64000;
    private int audioSampleRate = 44100;
    private int audioChannel = 2;
    /**
     * Stays 0 unless the four-argument constructor or setVideoBitRate provides a value.
     */
    private int videoBitRate;
    private int videoFrameRate = 15;
    private int profile = 3;
    private int logFlag = 1;
    private int videoFlip = PUSH_VIDEO_FLIP_VERTICAL;
    private boolean noVideo = false;
    private int dstVideoFormat = 0;
    private int crf = 26;
    private boolean dynamicRate = false;
    private int pushMode = 2;
    private int protocolType = 0;
    
    public PushParam() {
    }
    
    /**
     * Sets only size, bitrate and URL; every other field keeps its default.
     */
    public PushParam(int width, int height, int bitrate, String url) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoBitRate = bitrate;
        this.rtmpURL = url;
    }
    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * KKEngine_Push passes its inherited mBland flag here in configEngine.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    public void setVideoRotate(int videoRotate) {
        this.videoRotate = videoRotate;
    }

    public String getRtmpURL() {
        return rtmpURL;
    }

    /**
     * KKEngine_Push sets this only just before it builds a new RTMP, so changing it while a pusher
     * exists does not reach that pusher.
     */
    public void setRtmpURL(String rtmpURL) {
        this.rtmpURL = rtmpURL;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public int getVideoBitRate() {
        return this.videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public int getAudioSampleRate() {
        return this.audioSampleRate;
    }

    /**
     * configEngine sets this together with the engine's own mSampleRate, from the same pushConfig
     * value.
     */
    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setLogFlag(int logFlag) {
    }


    public boolean isNoVideo() {
        return noVideo;
    }

    public void setNoVideo(boolean noVideo) {

        this.noVideo = noVideo;
    }

    /**
     * Prints every field except landscape and videoRect, so those two will not show up in logs
     * built from this string.
     */
    @Override
    public String toString() {
        return "PushParam{" +
                "previewWidth=" + previewWidth +
                ", previewHeight=" + previewHeight +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoRotate=" + videoRotate +
                ", encodeType=" + encodeType +
                ", rtmpURL='" + rtmpURL + '\'' +
                ", videoFormat=" + videoFormat +
                ", audioBitRate=" + audioBitRate +
                ", audioSampleRate=" + audioSampleRate +
                ", audioChannel=" + audioChannel +
                ", videoBitRate=" + videoBitRate +
                ", videoFrameRate=" + videoFrameRate +
                ", profile=" + profile +
                ", logFlag=" + logFlag +
                ", videoFlip=" + videoFlip +
                ", noVideo=" + noVideo +
                ", dstVideoFormat=" + dstVideoFormat +
                ", crf=" + crf +
                ", dynamicRate=" + dynamicRate +
                ", pushMode=" + pushMode +
                ", protocolType=" + protocolType +
                '}';
    }
}
