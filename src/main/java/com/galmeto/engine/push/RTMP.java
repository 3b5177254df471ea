/*
 * Streams encoded video and audio to an RTMP URL through the native "pushengine" library.
 * startPush creates and starts the native session, then builds, prepares and starts a video and an
 * audio encoder. Their H.264 and AAC output comes back through encoderListener and reaches the
 * native push calls only while pushing is true, checked under mPushLock. Each frameAvailableSoon
 * call drives one video encode, stamped with the audio encoder's clock, and can adjust the encoder
 * bitrate. Encoder-dependent calls such as frameAvailableSoon, setMute and stopPush need startPush
 * to have built the encoders first.
 */
package com.galmeto.engine.push;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLContext;

import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.push.encoder.MediaAudioEncoder;
import com.galmeto.engine.push.encoder.MediaEncoder;
import com.galmeto.engine.push.encoder.MediaVideoEncoder;
import com.galmeto.engine.push.listener.AudioDataCallbackInterface;
import com.galmeto.engine.push.listener.AudioInterface;
import com.galmeto.engine.push.listener.OnPushMessageListener;

import java.nio.ByteBuffer;

public class RTMP {
    private static String TAG = "RTMP";

    private PushParam param;
    private MediaVideoEncoder videoEncoder;
    private MediaAudioEncoder audioEncoder;
    private volatile boolean pushing = false;
    private final Object mPushLock = new Object();
    private boolean mAudioNativeRecord = true;

    static {
        // Runs once at class load, so every native_ method below is bound before any instance
        // exists.
        System.loadLibrary("pushengine");
    }

    /**
     * Level values for mAdaptiveBitrate_Level; adaptiveVideoBitrate acts only when the level
     * equals AdaptiveBitrate_1.
     */
    private final int AdaptiveBitrate_1 = 0;
    private final int AdaptiveBitrate_2 = 1;

    private boolean mAdaptiveBitrate = false;
    private int mAdaptiveBitrate_Level = 0;
    private int mCount = 0;
    private int mPktNum_Block = 0;
    private int mCurVideoBitrate = 0;
    private long mCount_time = 0;

    private boolean mFirstAdaptiveBitrate = false;

    /**
     * Called once per pushed frame. It sums the native video buffer size over a window and divides
     * by the call count, which is at least one because mCount is incremented first. While
     * mFirstAdaptiveBitrate is set, it checks every second and drops straight to a quarter of the
     * configured rate when the average reaches 5. After that drop it switches to 30-second
     * windows. For example, at a configured 2,000,000 the floor is 500,000, a raise step is 66,666
     * and a cut step is 100,000.
     */
    private void adaptiveVideoBitrate(){

        mCount++;

        mPktNum_Block += native_getVBufferSize();

        if(mAdaptiveBitrate_Level == AdaptiveBitrate_1){
            //每秒检测一次  出现卡顿问题码率降到四分之一
            if((System.currentTimeMillis() - mCount_time) > 1000 && mFirstAdaptiveBitrate){
                int mAvgPktNum = mPktNum_Block / mCount;
                mCount = 0;
                mPktNum_Block = 0;
                mCount_time = System.currentTimeMillis();

                if(mAvgPktNum >= 5){
                    //降低码率
                    if(mCurVideoBitrate > param.getVideoBitRate()/4){
                        mCurVideoBitrate = param.getVideoBitRate()/4;
                        videoEncoder.setBitrate(mCurVideoBitrate);
                        // 22: bitrate lowered
                        messageProcess(22,mCurVideoBitrate,0);
                        mFirstAdaptiveBitrate = false;
                    }
                }
            }

            // This branch only runs once the one-second branch has cleared mFirstAdaptiveBitrate;
            // without a drop, the 30-second steps never start.
            if((System.currentTimeMillis() - mCount_time) > 1000*30 && !mFirstAdaptiveBitrate){
                int mAvgPktNum = mPktNum_Block / mCount;
                mCount = 0;
                mPktNum_Block = 0;
                mCount_time = System.currentTimeMillis();
                if(mAvgPktNum <= 1){
                    // Raising stops near three quarters of the configured rate. For 2,000,000 that
                    // cap is 1,450,000, so the rate climbs from 500,000 in 66,666 steps.
                    if(mCurVideoBitrate < param.getVideoBitRate() *(3)/(4) - 50000){
                        mCurVideoBitrate += param.getVideoBitRate()/30;
                        videoEncoder.setBitrate(mCurVideoBitrate);
                        // 23: bitrate raised
                        messageProcess(23,mCurVideoBitrate,0);
                    }
                }else if(mAvgPktNum >= 4 && mAvgPktNum < 6){
                    // Moderate backlog (average 4 or 5) cuts by a twentieth only while the rate is
                    // above the quarter floor; 6 or more resets straight to the floor.
                    if(mCurVideoBitrate > param.getVideoBitRate()/4){
                        mCurVideoBitrate -= param.getVideoBitRate()/20;
                        videoEncoder.setBitrate(mCurVideoBitrate);
                        messageProcess(22,mCurVideoBitrate,0);
                    }
                }else if(mAvgPktNum >= 6) {
                    if(mCurVideoBitrate > param.getVideoBitRate()/4){
                        mCurVideoBitrate = param.getVideoBitRate()/4;
                        videoEncoder.setBitrate(mCurVideoBitrate);
                        messageProcess(22,mCurVideoBitrate,0);
                    }
                }
            }
        }
    }

    /**
     * No native work happens here; a null listener only means messageProcess drops every message.
     */
    public RTMP(PushParam param, OnPushMessageListener listener) {
        this.param = param;
        if(listener == null) KkLog.warning("OnPushListener == null");
        this.onPushListener = listener;
    }

    public native long native_create(PushParam param);
    public native int native_destroy();
    public native int native_startPush(String url);
    public native int native_stopPush();
    public native int native_pushVideoData(byte[] data, int Length, long timestamp,boolean mAdaptiveBitrate);
    public native int native_pushAudioData(byte[] data, int Length, long timestamp);

    public native int native_setChangeBitRate(boolean enable);
    public native int native_setVideoFlip(int vflip);
    public native int native_setVideoFlipMult(int[] vflip);

    public native int native_setPreviewSize(int width,int height);
    public native int native_getPushDelay();
    public native String native_getPushIp();
    public native int native_getVBufferSize();

    public native int native_setPreviewSizeFormat(int width,int height,int format);
    public native int native_setVideoRotate(int ration);
    public native boolean native_isMuted();
    public native int native_setMuted(boolean muted);
    public native int native_setRunBackGround(boolean run_bg_enable);
    public native int native_convertColorFormat(int format,byte[] in, byte[] out);

    public static native void native_yuvtoRBGA(byte[] src,int width,int height, int[] dst);



    public long engineHandle = 0;
    private OnPushMessageListener onPushListener;

    private MediaEncoder.MediaEncoderListener encoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {

        }

        @Override
        public void onStopped(MediaEncoder encoder) {

        }

        @Override
        public void onMediaFormatReady(int type, MediaFormat newFormat) {

        }

        @Override
        public void onH264Data(byte[] data, long pts) {
            // Shares mPushLock with stopPush, so no encoded frame enters the native library after
            // stopPush has cleared pushing and moved on to native_stopPush.
            synchronized (mPushLock) {
                if (pushing) native_pushVideoData(data, data.length, pts,mAdaptiveBitrate);
            }
        }

        @Override
        public void onAACData(byte[] data, long pts) {
            synchronized (mPushLock) {
                if (pushing) native_pushAudioData(data, data.length, pts);
            }

        }

        @Override
        public void onPaused(MediaEncoder encoder) {

        }

        @Override
        public void onOutputEncodeBuffer(int type, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {

        }
    };

    /**
     * Clears only the listener and handle; encoders and the native session are shut down in
     * stopPush.
     */
    public void destroy() {
        this.onPushListener = null;
        engineHandle = 0;
    }

    public void frameAvailableSoon(final boolean updateContext, final EGLContext sharedContext, final int textureId, final float[] texture_matrix, final int texWidth, final int texHeight) {
        if (pushing) {
            // Bitrate adaptation runs before the frame is encoded, so a new rate applies from this
            // frame on.
            if(mAdaptiveBitrate)adaptiveVideoBitrate();
            if (updateContext) {
                videoEncoder.setEglContext(sharedContext, textureId, texWidth, texHeight);
            }
            // Video timestamps come from the audio encoder, so both streams share one clock.
            long ptsUs = audioEncoder.getAudioPTSUs();
            videoEncoder.frameAvailableSoon(sharedContext, textureId, texture_matrix, texWidth, texHeight, ptsUs);
        }
    }

    public boolean isPushing() {
        return pushing;
    }

    public void messageProcess(int what, Object arg1, Object arg2) {
        if (this.onPushListener != null)
            this.onPushListener.onPushMessage(what, arg1, arg2);
    }

    public void setAudioDataCallbackInterface(AudioDataCallbackInterface mAudioDataCallbackInterface){
        if(audioEncoder!=null){
            audioEncoder.setAudioDataCallbackInterface(mAudioDataCallbackInterface);
        }
    }

    public void setAudioVolumeChangeCallback(AudioInterface mAudioInterface){
        if(audioEncoder!=null){
            audioEncoder.setAudioVolumeChangeCallback(mAudioInterface);
        }
    }

    public void setFlipHorizontal(boolean flip){
        if(videoEncoder!=null){
            videoEncoder.setFlipHorizontal(flip);
        }
    }

    /**
     * Takes effect on the next frame; only level 0 changes the bitrate.
     */
    public void setIsAdaptiveBitrate(boolean AdaptiveBitrate,int AdaptiveBitrate_Level){
        mAdaptiveBitrate = AdaptiveBitrate;
        mAdaptiveBitrate_Level = AdaptiveBitrate_Level;
    }

    public void setMute(boolean muted) {
        // Forwards a fixed type of 2 to the two-argument overload.
        setMute(muted, 2);
    }

    public void setmAudioNativeRecord(boolean audioNativeRecord) {
        mAudioNativeRecord = audioNativeRecord;
    }

    public void startPush() {
        // The native session is created and started on the URL before any encoder exists, so early
        // encoder output has somewhere to go.
        native_create(param);
        native_startPush(param.getRtmpURL());
        // Adaptive state restarts from the configured rate on each start, with the one-second
        // check armed again.
        mCurVideoBitrate = param.getVideoBitRate();
        mFirstAdaptiveBitrate = true;
        videoEncoder = new MediaVideoEncoder(encoderListener, param.isLandscape(), param.getVideoWidth(), param.getVideoHeight(), param.getVideoBitRate());
        audioEncoder = new MediaAudioEncoder(encoderListener, mAudioNativeRecord, param.getAudioSampleRate(), param.getAudioChannel(), param.getAudioBitRate());
        try {
            videoEncoder.prepare();
            audioEncoder.prepare();
        } catch (Exception e) {
            KkLog.error(e.toString());
            native_stopPush();
            native_destroy();
            return;
        }
        videoEncoder.startRecording();
        audioEncoder.startRecording();
        // Set last, so callbacks discard data until both encoders are recording.
        pushing = true;
    }

    public void stopPush() {
        synchronized (mPushLock) {
            // Clearing the flag inside the lock waits for any push already in progress to finish
            // before the native session stops.
            pushing = false;
        }
        native_stopPush();
        native_destroy();
        videoEncoder.stopRecording();
        audioEncoder.stopRecording();
    }

    /**
     * audioEncoder exists only after startPush, so this call depends on startPush having run.
     */
    public void setMute(boolean muted, int type) {
        audioEncoder.setMute(muted, type);
    }

}
