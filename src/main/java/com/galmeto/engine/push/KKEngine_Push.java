/*
 * Adapts the KKLiveEngine API to a streaming pusher (RTMP) and a local Recorder. configEngine
 * fills one shared PushParam. startPush and startRecord then create each worker lazily from that
 * PushParam, and stopPush, stopRecord and destroyEngine drop them again. Rendered frames reach
 * them through onGLRenderCallback, which passes each texture, together with the EGL context
 * current on the calling thread, to whichever worker is active. Many overrides here are stubs that
 * return 0, -1 or null, or only call the superclass.
 */
package com.galmeto.engine.push;

import android.content.Context;
import android.opengl.EGL14;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.galmeto.audioengine.Oriole;
import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.kklivepush.KKLiveEngine;
import com.galmeto.engine.kklivepush.KKPreviewConfig;
import com.galmeto.engine.kklivepush.KKPushConfig;
import com.galmeto.engine.push.listener.AudioDataCallbackInterface;
import com.galmeto.engine.push.listener.AudioInterface;
import com.galmeto.engine.push.listener.OnGetMixTextureListener;
import com.galmeto.engine.push.listener.OnPreviewMessageListener;
import com.galmeto.engine.push.listener.OnPushMessageListener;

import java.io.File;

public class KKEngine_Push extends KKLiveEngine {
    private static String TAG = "KKEngine_Push";
    private RTMP mRTMP;
    private Recorder mRecorder;
    /**
     * Handed to RTMP and Recorder when each is first created, so configEngine has to run before
     * startPush or startRecord for its values to reach them.
     */
    private PushParam mParam = new PushParam();
    private int mSampleRate = 44100;
    private OnPushMessageListener mPushMessageListener;
    private int mRotateType = 0;
    private AudioInterface mAudioInterface;
    /**
     * Set when recording resumes. The next frame delivered to the recorder ORs it into the
     * screenCapture argument, and then it is cleared, so it affects exactly one frame.
     */
    private boolean resetEGLContextForResume;

    public KKEngine_Push(Context ctx, KKPreviewConfig previewConfig) {
        super(ctx, previewConfig);
    	KkLog.debug(TAG, "[API]KKLiveEngine_Push");
    }

    /**
     * Static pass-through to the Oriole singleton, so it can be called without an engine instance.
     */
    public static int Resample(byte[] infifo,int outframes,byte[] outfifo,int outscount,int iframes,int ifrequency,int ichannels,boolean stereo) {
        KkLog.debug(TAG, "[API]Resample");
    	return Oriole.getInstance().Resample(infifo,outframes,outfifo,outscount,iframes,ifrequency,ichannels,stereo);
    }

    @Override
    public void init(Context ctx, int type) {

    }

	@Override
    public int createEngine(){
        KkLog.debug(TAG, "[API]createEngine");
		return 0;
    }

	@Override
    public String getParameter(String key, String option){
		return super.getParameter(key, option);
    }

	@Override
    public void setParameters(String args){
		super.setParameters(args);
    }

	@Override
    public void setFlipHorizontal(boolean flip){
        KkLog.debug(TAG, "[API]setFlipHorizontal");
        if (mRTMP != null) {
            mRTMP.setFlipHorizontal(flip);
        }
    }

	@Override
    public void delPreVClip(){
        KkLog.debug(TAG, "[API]delPreVClip");
        if (mRecorder != null) {
            mRecorder.delPreClip();
        }
    }

	@Override
    public void setAudioDataCallbackInterface(AudioDataCallbackInterface audioDataCallback){
        KkLog.debug(TAG, "[API]setAudioDataCallbackInterface");
        if (mRTMP != null) {
            mRTMP.setAudioDataCallbackInterface(audioDataCallback);
        }
    }

	@Override
    public int setVolume(int percent,int mixId){
		return 0;
    }

	@Override
    public SurfaceView createRemoteRenderView(Context context) {
		return null;
	}

	@Override
	public String getPushIp() {
		return null;
	}

	/**
	 * The recorder is stopped and released before the superclass teardown. The listener and
	 * surface view are cleared afterwards, so the superclass can still use them while it tears
	 * down.
	 */
	@Override
    public void destroyEngine() {
        KkLog.debug(TAG, "[API]destroyEngine");
        if (mRTMP != null) {
            mRTMP.destroy();
        }
        if (mRecorder != null) {
            mRecorder.stopRecord();
            mRecorder = null;
        }
        super.destroyEngine();

        mPushMessageListener = null;
        mSurfaceView = null;
    }
    
	@Override
    public int mutedLocalStream(int muted,int kk_uid, boolean all){
        KkLog.debug(TAG, "[API]mutedLocalStream");
	    // Only a muted value of 0 is forwarded to RTMP.setMute with all and kk_uid. Any other
	    // value returns 0 without touching the pusher.
	    if(muted==0) {
	        if(mRTMP!=null)
                mRTMP.setMute(all,kk_uid);
        }
        return 0;
    }

	@Override
    public void setOnMessageListener(OnPreviewMessageListener previewMessageListener,OnPushMessageListener pushMessageListener, AudioInterface audioInterface,OnGetMixTextureListener onGetMixTextureListener){
        KkLog.debug(TAG, "[API]setOnMessageListener");
		mPushMessageListener = pushMessageListener;
        mPreviewMessageListener = previewMessageListener;
        mAudioInterface = audioInterface;
    }

	/**
	 * Copies audio and video settings into mParam. Landscape comes from the inherited mBland flag,
	 * not from pushConfig.
	 */
	@Override
    public void configEngine(KKPushConfig pushConfig) {
        KkLog.debug(TAG, "[API]configEngine");
        KkLog.debug(TAG, "configEngine " + pushConfig.toString());
		mParam.setAudioBitRate(pushConfig.getAudioBitRate());
		mParam.setAudioChannel(pushConfig.getAudioChannel());
        mParam.setAudioSampleRate(pushConfig.getAudioSampleRate());
		mSampleRate = pushConfig.getAudioSampleRate();
		mParam.setNoVideo(pushConfig.isNoVideo());
		mParam.setVideoBitRate(pushConfig.getVideoBitRate());
		mParam.setVideoFrameRate(pushConfig.getVideoFrameRate());

        int pushWidth = pushConfig.getVideoWidth();
        int pushHeight = pushConfig.getVideoHeight();
        // If either dimension is 0, both are replaced. For example, 720x0 becomes 360x640, never
        // 720x640.
        if (pushWidth == 0 || pushHeight == 0) {
            pushWidth = 360;
            pushHeight = 640;

        }

        mParam.setLandscape(mBland);
        mParam.setVideoHeight(pushHeight);
        mParam.setVideoWidth(pushWidth);

    }

	@Override
	public void setIsAdaptiveBitrate(boolean isAdaptive, int pushMode) {
    	if (mRTMP != null){
    		mRTMP.setIsAdaptiveBitrate(isAdaptive, pushMode);
		}
	}

	public int disableLastMileTest() {
		return -1;
	}

	public int enableLastMileTest() {
		return -1;
	}


	/**
	 * The url is only stored when a new RTMP is built. A second call made before stopPush reuses
	 * the existing pusher with its original URL and, if it is already pushing, does nothing. The
	 * volume callback is attached only after a push actually starts.
	 */
	@Override
    public int startPush(String url){
        KkLog.debug(TAG, "[API]startPush");
        if (mRTMP == null) {
            mParam.setRtmpURL(url);
            mRTMP = new RTMP(mParam, mPushMessageListener);
        }

        if (mRTMP != null && !mRTMP.isPushing()) {
            mRTMP.startPush();
            if (mAudioInterface != null) {
                mRTMP.setAudioVolumeChangeCallback(mAudioInterface);
            }
        }
        return 0;
    }

    @Override
    public int stopPush() {
        KkLog.debug(TAG, "[API]stopPush");
        if (mRTMP != null) {
            mRTMP.stopPush();
            mRTMP = null;
        }
        return 0;
    }

    @Override
    public int startRecord(int kkRecordType, String backgroundPath, String recordPath) {
        KkLog.debug(TAG, "[API]startRecord");
        if (mRecorder == null) {
            if (TextUtils.isEmpty(recordPath)) {
                return -4;
            }
            File folder = new File(recordPath);
            if (!folder.isDirectory() || !folder.exists()) {
                return -1;
            }
            if(kkRecordType == 1) {
                if(TextUtils.isEmpty(backgroundPath)){
                    return -2;
                }else {
                    if (backgroundPath.startsWith("file://")) {
                        backgroundPath = backgroundPath.substring(7);
                    }
                    File file = new File(backgroundPath);
                    if(!file.exists()){
                        return -3;
                    }
                }
            }
             mRecorder = new Recorder(mParam, kkRecordType, backgroundPath, recordPath);
        }

        if (!mRecorder.startRecord()) {
            return -5;
        } 
        return 0;
    }

	@Override
	public int stopRecord() {
        KkLog.debug(TAG, "[API]stopRecord");

		// If stopping fails, the recorder is kept and -1 is returned, so the caller can retry
		// stopRecord. It is dropped only on success.
		if (mRecorder == null || !mRecorder.stopRecord()) {
			return -1;
		} else {
			mRecorder = null;
		}

		return 0;
	}

	@Override
    public String getOutputPath(){
        KkLog.debug(TAG, "[API]getOutputPath");
        String outputPath = null;
        if (mRecorder != null) {
            outputPath = mRecorder.getOutputPath();
        }
		return outputPath;
	}

	/**
	 * Delegates to the Oriole singleton's playMusic, passing the file's duration as reported by
	 * Oriole.getDuration.
	 */
	@Override
	public int startAudioMixing(String filePath,Boolean loopback,Boolean replace,int cycle) {
		return Oriole.getInstance().playMusic(filePath, Oriole.getDuration(filePath));
	}

	@Override
	public int stopAudioMixing(){
		return Oriole.getInstance().stopMusic();
	}

	/**
	 * true pauses and false resumes. Resuming also arms resetEGLContextForResume for the next
	 * recorded frame.
	 */
	@Override
	public void changePauseState(boolean state) {
        KkLog.debug(TAG, "[API]changePauseState");
        if (mRecorder != null ) {
            if (state) {
                mRecorder.pauseRecord();
            } else {
                resetEGLContextForResume = true;
                mRecorder.resumeRecord();
            }
        }
    }

	@Override
	public int setEnableSpeakerphone(boolean enabled){
		return 0;
	}

	@Override
	public int setSpeakerphoneVolume(int volume){
		return 0;
	}

	@Override
    public void uinit() {
	}

	/**
	 * EGL14.eglGetCurrentContext returns the context bound to the calling thread, so this must run
	 * on the GL thread that owns the texture.
	 */
	@Override
	public void onGLRenderCallback(boolean screenCapture, int texture, float[] texMatrix, int texWidth, int texHeight) {
        if (mRTMP != null && mRTMP.isPushing()) {

            mRTMP.frameAvailableSoon(screenCapture, EGL14.eglGetCurrentContext(), texture, texMatrix, texWidth, texHeight);
        }

        // The resume flag is consumed only when a frame actually reaches a recording Recorder.
        // Otherwise it stays set for the next recorded frame.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.frameAvailableSoon(screenCapture|resetEGLContextForResume, EGL14.eglGetCurrentContext(), texture, texMatrix, texWidth, texHeight);
            if (resetEGLContextForResume) {
                resetEGLContextForResume = false;
            }
        }
    }

}
