package com.galmeto.engine.kklivepush;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.view.SurfaceView;

import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.previewer.Previewer;
import com.galmeto.engine.push.listener.AudioDataCallbackInterface;
import com.galmeto.engine.push.listener.AudioInterface;
import com.galmeto.engine.push.listener.OnGetMixTextureListener;
import com.galmeto.engine.push.listener.OnPreviewMessageListener;
import com.galmeto.engine.push.listener.OnPushMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the push engines. It owns the camera preview that all engines share and leaves
 * streaming to subclasses through the abstract methods. Most optional features here return 0,
 * false or null, or do nothing, unless a subclass overrides them.
 */
public abstract class KKLiveEngine {
    /**
     * Definition of the usages of the engine.
     */
    public enum Engine_Type {
        /**
         * krtc engine
         */
        kkengine,
        /**
         * agora engine
         */
        agoraengine,
        /**
         * urtc engine
         */
        urtcengine
    }
    /**
     * The enum of CamZoomType.
     */
    public enum CamZoomType {
        /**
         * Current zoom.
         */
        CurrentZoom,
        /**
         * Max zoom.
         */
        MaxZoom,
    }

    /**
     * The enum of AdaptiveBitrate_level.
     */
    public enum AdaptiveBitrate_level {
        /**
         * Adaptive bitrate mode 1.
         */
        AdaptiveBitrate_1,
        /**
         * Adaptive bitrate mode 2.
         */
        AdaptiveBitrate_2,
    }

    /**
     * The enum of render mode.
     */
    public enum Render_Mode {
        fit_in,
        fit_out
    }

    /**
     * The SDK parameter types.
     */
    public enum PARAMETER_TYPE {
        PARAM_PUBSTREAM_MAXBITREATE,
        PARAM_SUPER_LOW_DELAY_LIVE,   //是否开启超级低延时模式
        PARAM_SLDL_SYNC_MULTI_STREAM, // 超低延迟+多机位
    }

    /**
     * These are channel layout bit masks in the FFmpeg style. 0x3 sets two bits for stereo, and
     * 0x4 sets a single bit for mono.
     */
    public static final long AV_CH_LAYOUT_STEREO = 0x00000003;
    public static final long AV_CH_LAYOUT_MONO = 0x00000004;
    public OnPreviewMessageListener mPreviewMessageListener = null;
    public EGLContext mSharedEglContext = null;
    private static String TAG = "KKLiveEngine";
    public static boolean VERBOSE;

    /**
     * These keys are read by getParameter and by the JSON form of setParameters. They are instance
     * fields, so they are reached through an engine object.
     */
    public final String KEY_PREVIEW_SIZE_WIDTH = "kpe.preview.size.width";
    public final String KEY_PREVIEW_SIZE_HEIGHT = "kpe.preview.size.height";
    public final String KEY_PARAM_TYPE = "kpe.param.type";
    public final String KEY_PARAM_VALUE = "kpe.param.value";

    public Context mContext = null;
    public boolean mbUseExternalTextureInput;
    public int mBeauty_Type;
    public String mLicensePath;
    public String mVideoModelPath;
    /**
     * Created lazily by createRenderView or startPreview and released by destroyEngine. Every
     * preview call checks it for null and then does nothing or returns a fallback value.
     */
    public Previewer mPreviewer;
    public int mPreviewFps;
    public int mPreviewWidth;
    public int mPreviewHeight;
    public boolean mBland;
    public SurfaceView mSurfaceView;
    /**
     * Engine constructor.
     * @param context The context of android.
     * @param config  The configuration of the preview.
     */
    public KKLiveEngine(Context context, KKPreviewConfig config) {
        mContext = context;
        // A null config falls back to the KKPreviewConfig defaults: 15 fps, external texture input
        // on, and a 0 x 0 size.
        if (config == null) {
            // for default configuration
            config = new KKPreviewConfig();
        }
        mbUseExternalTextureInput = config.useExternalTextureInput();
        mBeauty_Type = config.getBeautyType();
        mLicensePath = config.getLicensePath();
        mVideoModelPath = config.getVideoModelPath();
        mPreviewFps = config.getPreviewFps();
        // keep the preview size in landscape order (width >= height)
        if (config.getPreviewWidth() < config.getPreviewHeight()) {
            int temp = config.getPreviewWidth();
            config.setPreviewWidth(config.getPreviewHeight());
            config.setPreviewHeight(temp);
        }
        mPreviewWidth = config.getPreviewWidth();
        mPreviewHeight = config.getPreviewHeight();

    }

    /**
     * Enable save log
     *
     * @param path The path to save log.
     */
    public static void enableSaveLog(String path) {
        KkLog.enableSaveLog(path);
    }

    /**
     * SetLogLevel of log.
     * @param level The level of log.
     */
    public static void setLogLevel(int level) {
        KkLog.debug(TAG, "[API]setLogLevel");
        KkLog.setLogLevel(level);
    }

    /**
     * Bridges previewer events. Each rendered texture goes to the subclass's onGLRenderCallback,
     * and each message goes to the preview listener.
     */
    public Previewer.GLCallback glCallback = new Previewer.GLCallback() {
        @Override
        public void onTextureId(boolean rotation90or270, int texID, float[] data, int texWidth, int texHeight) {
            onGLRenderCallback(rotation90or270, texID, data, texWidth, texHeight);
        }

        @Override
        public void onMessage(int module, Object arg1, Object arg2) {
            // Messages are dropped when no listener is set or after destroyEngine has cleared it.
            if (mPreviewMessageListener != null) {
                mPreviewMessageListener.onPreviewMessage(module, arg1, arg2);
            }
        }
    };

    /**
     * CreateRenderView for the local preview.
     * @param context The context of android.
     * @return The SurfaceView.
     */
    public SurfaceView createRenderView(Context context) {
        // Every call returns a new SurfaceView, but the previewer is bound only to the view from
        // the first call. This method does not store the view in mSurfaceView, so startPreview
        // still needs a view passed to it.
        KkLog.debug(TAG, "[API]createRenderView");
        SurfaceView renderView = new SurfaceView(context);
        renderView.setKeepScreenOn(true);
        if (mPreviewer == null) {
            mPreviewer = Previewer.create(context, renderView, mSharedEglContext, mLicensePath, mVideoModelPath);
            mPreviewer.setCallback(glCallback);
        }
        return renderView;
    }

    /**
     * DestroyEngine.
     */
    public void destroyEngine() {
        // Releases the previewer and drops the listener and the context. A later startPreview
        // would create a new previewer with mContext set to null.
        if (mPreviewer != null) {
            mPreviewer.destroy();
            mPreviewer = null;
        }
        mPreviewMessageListener = null;
        mContext = null;
    }

    /**
     * Enable the beauty.
     * @param enabled Whether enable the beauty effect.
     */
    public void enableBeauty(boolean enabled) {
        KkLog.debug(TAG, "[API]enableBeauty");
        if (mPreviewer != null) {
            mPreviewer.setNeedBeauty(enabled);
        }
    }

    /**
     * Enter or exit background.
     * @param entering Whether enter back ground.
     * @param bitmap   The image shown the background.
     */
    public void enterBackGroud(boolean entering, Bitmap bitmap) {
        KkLog.debug(TAG, "[API]enterBackGroud");
        if (mPreviewer != null) {
             mPreviewer.enterBackground(entering, bitmap);
         }
    }

    /**
     * Get the camera zoom.
     * @param type The type of zoom.
     * @return The zoom parameter.
     */
    public int getCameraZoom(int type) {
        KkLog.debug(TAG, "[API]getCameraZoom");
        // Returns -1 when no previewer exists. The int type is passed through unchanged.
        if (mPreviewer != null) {
            return mPreviewer.getCameraZoom(type);
        } else {
            return -1;
        }
    }

    /**
     * Get the parameters.
     * @param key The key of the item.
     * @param def The default value for the parameter.
     * @return The parameters.
     */
    public String getParameter(String key, String def) {
        // Only the two preview size keys are answered, and any other key returns def. key must not
        // be null because equals is called on it. The answer is the stored size, which
        // setParameters may have changed since construction.
        if (key.equals(KEY_PREVIEW_SIZE_WIDTH)) {
            return String.valueOf(mPreviewWidth);
        } else if (key.equals(KEY_PREVIEW_SIZE_HEIGHT)) {
            return String.valueOf(mPreviewHeight);
        } else {
            return def;
        }
    }

    /**
     * Get the preview size.
     * @return The preview size.
     */
    public Camera.Size getPreviewSize() {
        KkLog.debug(TAG, "[API]getPreviewSize");
        // Returns null until a previewer exists.
        if (mPreviewer != null) {
            return mPreviewer.getPreviewSize();
        } else {
            return null;
        }
    }

    /**
     * The callback for bitmap.
     */
    public interface BitmapReadyCallbacks {
        public void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Capture the rendered image.
     * @param view      The view to capture.
     * @param callbacks The callback receiving the bitmap.
     * @param width     The width of the capture.
     * @param height    The height of the capture.
     * @return Whether the capture was started.
     */
    public boolean glCapture(SurfaceView view, BitmapReadyCallbacks callbacks, int width, int height) {
        KkLog.debug(TAG, "[API]glCapture");
        // true only means the capture request was handed to the previewer, and the bitmap arrives
        // later through callbacks. A null callbacks discards the bitmap. On false no callback is
        // ever made.
        if (mPreviewer != null) {
            mPreviewer.glCapture(view, bitmap -> {
                if (callbacks != null) {
                    callbacks.onBitmapReady(bitmap);
                }
            }, width, height);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set the video source from the external bitmap.
     * @param bitmap The Bitmap.
     * @param keepOriginalSize Whether keep the original size for the bitmap.
     */
    public void pushExternalPic(Bitmap bitmap, boolean keepOriginalSize) {
        KkLog.debug(TAG, "[API]pushExternalPic");
        if (mPreviewer != null) {
            mPreviewer.pushExternalBitmap(bitmap, keepOriginalSize);
        }
    }
    /**
     * Set the beauty parameter.
     * @param type  Which type of beauty parameter.
     * @param level The level of beauty parameter
     */
    public void setBeautyPara(int type, float level) {
        KkLog.debug(TAG, "[API]setBeautyPara");
        if (mPreviewer != null) {
            mPreviewer.setBeautyParam(type, level);
        }
    }

    /**
     * Set the camera zoom.
     * @param value The value for the zoom.
     */
    public void setCameraZoom(int value) {
        KkLog.debug(TAG, "[API]setCameraZoom");
        if (mPreviewer != null) {
            mPreviewer.setCameraZoom(value);
        }
    }


    /**
     * Set the filter parameter.
     * @param styleName The style name of the filter.
     * @param strength  The strength of the filter.
     */
    public void setFilterPara(String styleName, int strength) {
        KkLog.debug(TAG, "[API]setFilterPara");
        if (mPreviewer != null) {
            mPreviewer.setFilterStyle(styleName);
            // strength is a percentage, so 80 becomes 0.8f. Dividing by 100.0 avoids integer
            // division, which would turn 80 into 0.
            mPreviewer.setFilterStrength((float)(strength / 100.0));
        }
    }
    /**
     * Set the callback listeners.
     * @param onPreviewMessageListener    The callback listener for preview.
     * @param onPushMessageListener       The callback listener for push stream.
     * @param audioInterface              The external audio buffer listener.
     * @param onGetMixTextureListener     The callback listener for get mixed texture.
     */
    public void setOnMessageListener(OnPreviewMessageListener onPreviewMessageListener,
                                     OnPushMessageListener onPushMessageListener,
                                     AudioInterface audioInterface,
                                     OnGetMixTextureListener onGetMixTextureListener) {
        // Only the preview listener is kept at this level. The push, audio and mixed-texture
        // listeners are not stored here.
        this.mPreviewMessageListener = onPreviewMessageListener;
    }

    /**
     * SetParameters for pushstream sdk.
     * @param parameter The parameters in String format.
     */
     public void setParameters(String parameter) {
        // Only the two preview size keys are read, and absent keys keep their current value. A
        // present but non-numeric value becomes 0 through optInt. Malformed JSON is printed and
        // ignored. Unlike the constructor, this does not swap width and height. The new size only
        // reaches the previewer at the next startPreview.
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            if (jsonObject.has(KEY_PREVIEW_SIZE_WIDTH)) {
                mPreviewWidth = jsonObject.optInt(KEY_PREVIEW_SIZE_WIDTH);
            }
            if (jsonObject.has(KEY_PREVIEW_SIZE_HEIGHT)) {
                mPreviewHeight = jsonObject.optInt(KEY_PREVIEW_SIZE_HEIGHT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting needed parameters.
     * @param type  Parameter type.
     * @param param Parameter value.
     */
    public void setParameters(int type, String param) {
    }

    /**
     * Set the sticker file path.
     * @param styleFilePath The sticker file path.
     */
    public void setStickPicNew(String styleFilePath) {
        KkLog.debug(TAG, "[API]setStickPicNew");
        if (mPreviewer != null) {
            mPreviewer.setSticker(styleFilePath);
        }
    }

    /**
     * Set the focus.
     * @param x The focus x.
     * @param y The focus y.
     */
    public void setFocus(int x, int y) {
        if (mPreviewer != null) {
            mPreviewer.setFocus(x, y);
        }
    }

    /**
     * Enable the flash mode.
     * @param onFlag Whether enable the flash mode.
     * @return Result.
     */
    public boolean setFlashMode(boolean onFlag) {
        KkLog.debug(TAG, "[API]setFlashMode");
        // Returns false both when no previewer exists and when the previewer reports failure.
        if (mPreviewer != null) {
            return mPreviewer.setFlashMode(onFlag);
        } else {
            return false;
        }
    }
    /**
     * Set the AudioDataCallbackInterface to get audiodata, and then control the playback.
     * @param audioDataCallbackInterface
     */
    public abstract void setAudioDataCallbackInterface(AudioDataCallbackInterface audioDataCallbackInterface);

    /**
     * Start preview for the camera.
     * @param cameraID    The camera id.
     * @param renderView  The surfaceview for preview.
     * @param orient      Orientation.
     * @param bland       Whether the preview is in landscape.
     * @return Result.
     */
    public boolean startPreview(int cameraID, SurfaceView renderView, int orient, boolean bland) {
        KkLog.debug(TAG, "[API]startPreview");
        // A non-null renderView replaces the stored view, and null reuses the previous one. The
        // method returns false only if no view was ever given.
        if (renderView != null) mSurfaceView = renderView;
        if (mSurfaceView == null) {
            KkLog.error("SurfaceView for preview is null!");
            return false;
        }
        // An existing previewer, for example one from createRenderView, stays bound to its
        // original view even when a different renderView is passed.
        if (mPreviewer == null) {
            mPreviewer = Previewer.create(mContext, mSurfaceView, mSharedEglContext, mLicensePath, mVideoModelPath);
            mPreviewer.setCallback(glCallback);
        }
        // Orientation, fps and size are sent again before startPreview on every call. Values
        // changed by setParameters therefore take effect at the next start.
        mBland = bland;
        mPreviewer.setLandscape(bland);
        mPreviewer.setPreviewFps(mPreviewFps);
        mPreviewer.setPreviewSize(mPreviewWidth, mPreviewHeight);
        mPreviewer.startPreview(cameraID);
        return true;
    }

    /**
     * Stop the preview.
     */
    public void stopPreview() {
        KkLog.debug(TAG, "[API]stopPreview");
        if (mPreviewer != null) {
            mPreviewer.stopPreview();
        }
    }
    /**
     * There is no need to call uinit function.
     */
    @Deprecated
    public void uinit() {
    }

    /**
     * Start record.
     * @param type     The type of record.
     * @param mp4File  The mp4file to record.
     * @param fileName The filename to record.
     * @return Result.
     */
    public int startRecord(int type, String mp4File, String fileName) {
        return 0;
    }

    /**
     * Stop the record.
     * @return Result.
     */
    public int stopRecord() {
        return 0;
    }

    public void setSoftEncode(boolean enabled) {
    }

    /**
     * Start pushing the stream.
     * @param streamUrl The stream url to push.
     * @return int.
     */
    public abstract int startPush(String streamUrl);

    /**
     * Start pushing the stream.
     * @param streamUrl     The stream url to push.
     * @param useFrontCamra Use front camera or not.
     * @return int.
     */
    @Deprecated
    public int startPush(String streamUrl, boolean useFrontCamra) {
        // The camera flag is ignored, and the call goes straight to startPush(String).
        return startPush(streamUrl);
    }

    /**
     * Init the engine.
     * @param context The context of android.
     * @param appId   The appid for the engine.
     */
    @Deprecated
    public void init(Context context, int appId) {
    }

    /**
     * Stop the push stream.
     * @return Result.
     */
    public abstract int stopPush();

    /**
     * Create the engine.
     * @return Result.
     */
    public abstract int createEngine();

    /**
     * Config the parameters for the engine.
     * @param config The configure for the push stream.
     */
    public abstract void configEngine(KKPushConfig config);

    /**
     * Create the view for rendering the remote stream.
     * @param context The context of android.
     * @return The SurfaceView.
     */
    public abstract SurfaceView createRemoteRenderView(Context context);
    public void delPreVClip() {
    }
    /**
     * DoRenderRemote.
     * @param uid  The callback uid.
     * @param view The video to be rendered.
     * @param renderMode The render mode.
     * @return Result.
     */
    public int doRenderRemote(int uid, SurfaceView view, int renderMode) {
        return 0;
    }

    /**
     * Callback for each texture rendered by the previewer.
     *
     * @param mirror
     * @param iTex
     * @param matrix
     * @param width
     * @param height
     */
    public abstract void onGLRenderCallback(boolean mirror, int iTex, float[] matrix, int width, int height);

    /**
     * Enable the reverb type.
     * @param type The reverb type.
     * @return Result.
     */
    public int enableReverb(int type) {
        return 0;
    }

    /**
     * Start playing the music
     *
     * @param filePath
     * @param loopback
     * @param replace
     * @param cycle
     * @return Result.
     */
    public int startAudioMixing(String filePath, Boolean loopback, Boolean replace, int cycle) {
        return 0;
    }
     /**
     * Get the duration of the music.
     * @return The duration in milliseconds.
     */
    public int getAudioMixingDuration() {
        return 0;
    }
    /**
     * Stop playing the music.
     * @return Result.
     */
    public int stopAudioMixing() {
        return 0;
    }

    /**
     * Pause playing the music.
     * @return Result.
     */
    public int pauseAudioMixing() {
        return 0;
    }

    /**
     * Resume playing the music.
     * @return Result.
     */
    public int resumeAudioMixing() {
        return 0;
    }

    /**
     * Get the audio mixing current position
     * @return Result.
     */
    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    /**
     * Set the audio mixing position
     * @return Result.
     */
    public int setAudioMixingPosition(int pos){
        return 0;
    }

    /**
     * Get the audio mixing play out volume
     * @return Result.
     */
    public int getAudioMixingPlayoutVolume() {
        return 0;
    }

    /**
     * Change the pause state.
     */
    public void changePauseState(boolean pause) {
    }

    /**
     * Renew the token.
     */
    public int renewToken(String renewtoken) {
        return 0;
    }

    /**
     * Set the volume for different types.
     * @param type   The volume type.
     * @param volume The volume level.
     * @return Result.
     */
    public abstract int setVolume(int type, int volume);

    /**
     * SwitchCamera.
     * @return Result.
     */
    public int switchCamera() {
        KkLog.debug(TAG, "[API]switchCamera");
        // Returns the camera id after switching, or 0 when no previewer exists. Since 0 is also a
        // valid camera id, the result cannot signal that nothing happened.
        if (mPreviewer != null) {
            mPreviewer.switchCamera();
            return mPreviewer.getCameraID();
        } else {
            return 0;
        }
    }

    /**
     * Preload the sound effect.
     * @param soundId  The id for the sound.
     * @param filePath The local file path.
     * @return int result.
     */
    public int preloadEffect(int soundId, String filePath) {
        return 0;
    }

    /**
     * Play an effect.
     * @param soundId   The id for the sound.
     * @param filePath  The filePath for the sound.
     * @param loopCount The total count of the play times.
     * @param pitch     [0.5,2.0].
     * @param pan       The pan of the sound.
     * @param gain      [0,100] the gain of the sound.
     * @param publish    Whether publish to the others.
     * @return int result.
     */
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
        return 0;
    }

    /**
     * Whether support the texture encode function.
     * @return Result.
     */
    public boolean isTextureEncodeSupported() {
         return true;
    }

    /**
     * Master the mute function local.
     * @param audio  Mute the audio stream if true.
     * @param video  Mute the video stream if true.
     * @param enable Mute the local stream if true.
     * @return Result.
     */
    public abstract int mutedLocalStream(int audio, int video, boolean enable);

    /**
     * Stop the audio effect.
     * @param soundId The id for the sound.
     * @return int result.
     */
    public int stopEffect(int soundId) {
        return 0;
    }

    /**
     * Flip the local render view horizontally.
     * @param mirror Whether flip the view or not.
     */
    public abstract void setFlipHorizontal(boolean mirror);

    /**
     * This can be ignored.
     * @param streamType
     */
    public void setRemoteVideoStreamType(int uid, int streamType) {
    }

    /**
     * Mute the remote stream.
     * @param uid             The user id.
     * @param allowRecv       Whether allow to receive the peer's stream or not.
     * @param audioStreamType The audio stream type.
     * @param bRTC            Currently not used.
     * @return Result.
     */
    public int mutedRemoteStream(int uid, boolean allowRecv, int audioStreamType, boolean bRTC) {
        return 0;
    }

    /**
     * Set the adaptive bitrate.
     * @param enable Whether enable the adaptive bitrate.
     * @param level  The adaptive bitrate level.
     */
    public void setIsAdaptiveBitrate(boolean enable, int level) {
    }

    /**
     * Get the output url.
     * @return The stream url.
     */
    public String getOutputPath() {
        return null;
    }

    /**
     * Get the current push url.
     * @return The current push url.
     */
    public String getPushIp() {
        return null;
    }

    /**
     * Resume effect, KK currently not used.
     * @param soundId
     * @return Resule.
     */
    public int resumeEffect(int soundId) {
        return 0;
    }

    /**
     * Get the publish volume of the audio mix.
     * @return The volume parameter.
     */
    public int getAudioMixingPublishVolume() {
        return 0;
    }

    /**
     * Pause the effect, KK currently not used.
     * @param soundId
     * @return Resule.
     */
    public int pauseEffect(int soundId) {
        return 0;
    }

    /**
     * Pause all effects, KK currently not used.
     * @return result.
     */
    public int pauseAllEffects() {
        return 0;
    }

    /**
     * Resume all effects, KK currently not used.
     * @return Result.
     */
    public int resumeAllEffects() {
        return 0;
    }

    /**
     * Stop all the effects.
     * @return Result.
     */
    public int stopAllEffects() {
        return 0;
    }

    /**
     * Unload the effect, KK currently not used.
     * @param soundId
     * @return Result.
     */
    public int unloadEffect(int soundId) {
        return 0;
    }

    /**
     * Adjust the play out valume of the audio mix.
     * @param volume
     * @return result.
     */
    public int adjustAudioMixingPlayoutVolume(int volume) {
        return 0;
    }

    /**
     * Adjust the publish valume of the audio mix.
     * @param volume
     * @return result.
     */
    public int adjustAudioMixingPublishVolume(int volume) {
         return 0;
    }

    /**
     * Enable the speaker phone or not.
     * @param enabled Whether the speaker phone is enable.
     * @return Result.
     */
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }
    /**
     * Whether enable the speaker phone.
     * @return Whether the speaker phone is enable.
     */
    public boolean isSpeakerphoneEnabled() {
         return false;
    }


    public int setPushRtmp(boolean flag, String pushUrl) {
        return 0;
    }

    /**
     * Set the audio std gain
     * @param audioSdtValue
     * @return result.
     */
    public int setSpeakerphoneVolume(int audioSdtValue) {
        return 0;
    }

    /**
     * Choose the voice change type.
     * @param voicDegree
     * @return Result.
     */
    public int voiceChange(int voicDegree) {
         return 0;
    }

}
