/*
 * Holds the settings for one live push session (input frame size, output size and rotation,
 * bitrates, frame rate, profile, audio format, destination URL and an audio-only switch), together
 * with the integer constants those settings are expected to take. Each setter stores its argument
 * unchanged and each getter returns it, with no validation or cross-field checks, so any range
 * rules fall to whoever reads the object. Only the sample rate (48000), channel count (stereo) and
 * audio-only flag (false) have explicit defaults; every other field starts at 0 or null until set.
 */
package com.galmeto.engine.kklivepush;

public class KKPushConfig {
    /**
     * Session status codes; nothing in this class stores or checks them.
     */
    public final static int KKPUSH_STATUS_NONE     = 0;
    public final static int KKPUSH_STATUS_START    = 1;
    public final static int KKPUSH_STATUS_STOP     = 2;
    public final static int KKPUSH_STATUS_ERROR    = 3;

    // 实时发送的数据大小格式 ：NV21
    public final static int PUSH_VIDEO_FORMAT_NV21 = 0x70000002;

    // 实时发送的数据大小格式 ：NV12
    public final static int PUSH_VIDEO_FORMAT_NV12 = 0x70000003;

    // 实时发送的数据大小格式 ：RGB32
    public final static int PUSH_VIDEO_FORMAT_RGB32      = 0x17000777;
    /**
     * Format codes are matched by value only and carry no numeric meaning here, so pass the named
     * constant rather than a computed number.
     */
    public final static int PUSH_VIDEO_FORMAT_BGR32      = 0x17001777;
    // 实时发送的数据大小格式 ：I420
    public final static int PUSH_VIDEO_FORMAT_I420       = 0x50000811;

    // 采样率
    public final static int PUSH_AUDIO_SAMPLERATE_11025     = 11025;         // 11,025 SampleRate
    /**
     * Each sample-rate constant's value is the rate itself in hertz, so a literal such as 44100 is
     * interchangeable with its constant; the setter accepts any int, including rates not listed.
     */
    public final static int PUSH_AUDIO_SAMPLERATE_12000     = 12000;         // 12,000 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_22050     = 22050;         // 22,050 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_24000     = 24000;         // 24,000 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_44100     = 44100;         // 44,100 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_48000     = 48000;         // 48,000 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_8000      = 8000;          // 8,000 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_16000     = 16000;         // 16,000 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_32000     = 32000;         // 32,000 SampleRate
    public final static int PUSH_AUDIO_SAMPLERATE_36000     = 36000;         // 36,000 SampleRate

    // 声道数:单声道
    public final static int PUSH_AUDIO_CHANNLE_MONO    = 0x1;
    // 声道数:双声道
    public final static int PUSH_AUDIO_CHANNEL_STEREO  = 0x2;

    // 传入的视频数据不画颠倒（已经处理好了）
    public final static int PUSH_VIDEO_FLIP_NONE       = 0x0;
    // 传入的视频数据左右颠倒
    public final static int PUSH_VIDEO_FLIP_HORIZONTAL = 0x2;
    // 传入的视频数据上下颠倒
    public final static int PUSH_VIDEO_FLIP_VERTICAL   = 0x4;

    // 传入的视频数据顺时针旋转90度
    public final static int PUSH_VIDEO_ROTATE_90  = 0x1;
    // 传入的视频数据顺时针旋转180度
    public final static int PUSH_VIDEO_ROTATE_180 = 0x2;
    // 传入的视频数据顺时针旋转270度
    public final static int PUSH_VIDEO_ROTATE_270 = 0x3;
    

    // 编码profile baseline
    public final static int PUSH_BASELINE_PROFILE  = 0x1;
    // 编码profile high
    public final static int PUSH_HIGH_PROFILE      = 0x2;
    // 编码profile main
    public final static int PUSH_MAIN_PROFILE      = 0x3;

    // 相机模式:普通模式
    public final static int PUSH_CAMERA_MODE_NORMAL  = 0x1;
    // 相机模式:平滑模式
    public final static int PUSH_CAMERA_MODE_SMOOTH  = 0x2;

    // 编码方式:软编码
    public final static int PUSH_DATA_SOFT_ENCODE = 0x1;
    // 编码方式:硬编码
    public final static int PUSH_DATA_HARD_ENCODE = 0x2;

    // VIDEO : support parameter: video_format
    public static final int SUPPORT_VIDEO_FORMAT = 3;
    // AUDIO : support parameter: audio_sample_rate
    public static final int SUPPORT_AUDIO_SAMPLERATE = 2;
    // AUDIO : support parameter: audio_channel
    public static final int SUPPORT_AUDIO_CHANNEL = 1;

    // 传入的视频数据的宽度
    public void setPreviewWidth(int previewWidth) {
        // Preview dimensions describe incoming frames and video dimensions describe the pushed
        // output; they are separate fields, so a 1280x720 input can be paired with a 640x360
        // output, and nothing here scales between them.
        this.previewWidth = previewWidth;
    }
    // 传入的视频数据的高度
    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }
    // 推出的视频宽度
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
    // 推出的视频高度
    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    // 推出的视频翻转角度
    public void setVideoRotate(int videoRotate) {
        // Expected to be a PUSH_VIDEO_ROTATE_ constant, whose values 1, 2 and 3 count clockwise
        // quarter turns (2 × 90 = 180 degrees); the default 0 matches none of them.
        this.videoRotate = videoRotate;
    }
    // 编码压缩成Hard/Soft
    @Deprecated
    public void setEncodeType(int encodeType) {
        // Takes PUSH_DATA_SOFT_ENCODE or PUSH_DATA_HARD_ENCODE; although deprecated it is still
        // stored and printed by toString.
        this.encodeType = encodeType;
    }
    // 传入的音视频地址
    public void setRtmpURL(String rtmpURL) {
        // Stored verbatim with no format check; while unset, toString prints it as 'null' in
        // quotes.
        this.rtmpURL = rtmpURL;
    }
    // 传入的视频数据的格式
    @Deprecated
    public void setVideoFormat(int videoFormat) {
        // Separate from dstVideoFormat; setting one never changes the other.
        this.videoFormat = videoFormat;
    }
    // 推出的音频码率
    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }
    // 推出的音频采样
    public void setAudioSampleRate(int audioSampleRate) {
        // Overrides the field default of 48000 Hz.
        this.audioSampleRate = audioSampleRate;
    }
    // 推出的音频声道
    public void setAudioChannel(int audioChannel) {
        // Expected to be PUSH_AUDIO_CHANNLE_MONO (1) or PUSH_AUDIO_CHANNEL_STEREO (2), whose
        // values equal the channel count; defaults to stereo.
        this.audioChannel = audioChannel;
    }
    // 推出的视频码率
    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }
    // 推出的视频帧率
    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }
    // 推出的视频流所遵循的profile （baseline/main/high）
    public void setProfile(int profile) {
        // Takes PUSH_BASELINE_PROFILE (1), PUSH_HIGH_PROFILE (2) or PUSH_MAIN_PROFILE (3); main is
        // numbered above high, so profiles must not be compared by size.
        this.profile = profile;
    }

    // 不推送视频
    public void setNoVideo(boolean noVideo) {
        // When true only audio is meant to be pushed; the video fields keep whatever values they
        // hold, since nothing here clears them.
        this.noVideo = noVideo;
    }

    // 推出的视频流的数据格式
    public void setDstVideoFormat(int dstVideoFormat) {
        // Defaults to 0, which matches none of the PUSH_VIDEO_FORMAT_ codes.
        this.dstVideoFormat = dstVideoFormat;
    }
    // 设置压缩音频数据（PCM）的时间间隔
    public void setAudioInterval(int mAudioInterval) {
        this.mAudioInterval = mAudioInterval;
    }

    public int getDstVideoFormat() {
        return dstVideoFormat;
    }

    public boolean isNoVideo() {
        return noVideo;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    @Deprecated
    public int getEncodeType() {
        return encodeType;
    }

    public String getRtmpURL() {
        return rtmpURL;
    }

    @Deprecated
    public int getVideoFormat() {
        return videoFormat;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getProfile() {
        return profile;
    }

    /**
     * 传入的视频数据的宽度
     */
    private int previewWidth;
    /**
     * 传入的视频数据的高度
     */
    private int previewHeight;
    /**
     * 输出的视频数据的宽度
     */
    private int videoWidth;
    /**
     * 输出的视频数据的高度
     */
    private int videoHeight;


    /**
     * 视频流需要顺时针旋转的角度
     */
    private int videoRotate;
    /**
     * 编码压缩成Hard/Soft
     */
    @Deprecated
    private int encodeType;
    /**
     * 需要推流的路径
     */
    private String rtmpURL;
    /**
     * 传入的视频数据的格式
     */
    @Deprecated
    private int videoFormat;
    /**
     * 音频码率
     */
    private int audioBitRate;
    /**
     * 音频采样率
     */
    private int audioSampleRate = PUSH_AUDIO_SAMPLERATE_48000;
    /**
     * 音频声道数
     */
    private int audioChannel = PUSH_AUDIO_CHANNEL_STEREO;
    /**
     * 视频码率
     */
    private int videoBitRate;
    /**
     * 视频帧率
     */
    private int videoFrameRate;
    /**
     * 视频帧画面类型
     */
    private int profile;

    /**
     * 是否是只推送音频
     */
    private boolean noVideo = false;
    /**
     * 输出数据格式
     */
    private int dstVideoFormat;

    /**
     * 设置压缩音频数据（PCM）的时间间隔
     */
    private int mAudioInterval;

    public int getAudioInterval() {
        return mAudioInterval;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, deprecated ones included, so a whole
        // configuration fits in one log line.
        return "KKPushConfig{" +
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
                ", noVideo=" + noVideo +
                ", dstVideoFormat=" + dstVideoFormat +
                ", mAudioInterval=" + mAudioInterval +
                '}';
    }
}
