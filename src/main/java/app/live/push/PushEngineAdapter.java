/*
 * Wraps a native live-push engine behind the PushController interface, tracking engine, preview
 * and push state in volatile flags and reporting results to a PushEngine listener. The engine is
 * created only by muteAudio, which reads previewConfig, so setPreviewConfig must come first.
 * startPreviewCamera then builds and hands over a render view, and setRoomId configures the engine
 * with pushConfig and starts pushing. Beauty strengths are read from and written back to the
 * PushConfigStore singleton, and the sticker shown is chosen between a timed follow-gift path and
 * a lasting beauty-face path, with a main-thread handler ending the gift sticker after ten
 * seconds.
 */
package app.live.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.galmeto.engine.kklivepush.KKLiveEngine;
import com.galmeto.engine.kklivepush.KKPreviewConfig;
import com.galmeto.engine.kklivepush.KKPushConfig;
import com.galmeto.engine.push.KKEngine_Push;
import com.galmeto.engine.push.listener.AudioDataCallbackInterface;
import com.galmeto.engine.push.listener.AudioInterface;
import com.galmeto.engine.push.listener.OnPreviewMessageListener;
import com.galmeto.engine.push.listener.OnPushMessageListener;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;

import app.util3.Util;
import app.push.engine.PushConfigStore;
import app.push.engine.PushController;
import app.push.engine.PushEngine;

/**
 * Implements all four engine callback interfaces itself so it can pass this for preview, push and
 * audio callbacks when a push starts.
 */
public class PushEngineAdapter implements PushController, OnPreviewMessageListener, OnPushMessageListener, AudioInterface, AudioDataCallbackInterface {
    public static final String TAG = "a";
    public Context context;
    public KKLiveEngine engine;
    /**
     * Volatile so that a write on one thread is seen by reads on others without locking;
     * previewing is set in startPreviewCamera and cleared in enableVideo and switchCamera.
     */
    public volatile boolean previewing;
    public volatile boolean pushing;
    public KKPreviewConfig previewConfig;
    public KKPushConfig pushConfig;
    public PushEngine listener;
    /**
     * Set true only by muteAudio and cleared by switchCamera; almost every method returns early
     * while it is false.
     */
    public volatile boolean engineInited;

    /**
     * Either 0 or 1 after startPreviewCamera; setStick applies a sticker only while this is 1.
     */
    public int cameraId = 1;
    /**
     * The lasting sticker path; followGiftPath takes precedence whenever it is non-null.
     */
    public String beautyFacePath = null;
    public String followGiftPath = null;
    public String pendingPath = null;
    /**
     * Last strength accepted by setParam, always within 0..100.
     */
    public int beautyFilterStrength = 0;
    public boolean flipHorizontal = true;  // 镜像开关
    public boolean flashOn = false;
    /**
     * True only after a successful mute of type 0 with volume type 1 or 2; any other successful
     * muteLocalStream call sets it false.
     */
    public boolean micMuted = false;
    public SurfaceView previewView;
    public String pushUrl;
    /**
     * Stored by setClientRole and passed back to the listener when the push connects.
     */
    public int streamMode;

    public PushEngineAdapter(Context context, PushEngine listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replays the nine stored strengths into the engine through setSize, which rejects values
     * outside 0..100 and writes a value back to the store only when it differs, so a replay leaves
     * the store unchanged.
     */
    public void applyBeautyParams() {
        if (!engineInited || !previewing) {
            return;
        }
        setSize(PushConfigStore.getInstance().getReddenStrength(), 1); // 红润
        setSize(PushConfigStore.getInstance().getSmoothStrength(), 3); // 磨皮
        setSize(PushConfigStore.getInstance().getWhitenStrength(), 4); // 美白
        setSize(PushConfigStore.getInstance().getContrastStrength(), 8); // 对比度
        setSize(PushConfigStore.getInstance().getSaturationStrength(), 9); // 饱和度
        setSize(PushConfigStore.getInstance().getEnlargeEyeRatio(), 5); // 大眼
        setSize(PushConfigStore.getInstance().getShrinkFaceRatio(), 6); // 瘦脸
        setSize(PushConfigStore.getInstance().getShrinkJawRatio(), 7); // 瘦下颚
        setSize(PushConfigStore.getInstance().getNarrowFaceStrength(), 11); // 窄脸
    }

    @Override
    public void setPushConfig(PushEngineConfigs.PushEngineConfig config) {

    }


    @Override
    public void setRoomId(String roomId) {
        // Starts a push using the argument as the push URL and needs pushConfig to have been set;
        // a call while already pushing is ignored.
        Log.i(TAG, "startPush pushUrl = " + roomId + " isInited = " + engineInited + " isPreviewing = " + previewing + " isPusing = " + pushing);
        if (!engineInited || pushing) {
            return;
        }

        pushUrl = roomId;
        // Set before the engine calls, so a second call made during startup returns early.
        pushing = true;
        engine.configEngine(pushConfig);
        engine.createEngine();
        // The fourth listener slot is left null; start and switchCamera detach these listeners
        // again.
        engine.setOnMessageListener(this, this, this, null);
        engine.setAudioDataCallbackInterface(this);
        engine.setIsAdaptiveBitrate(true, KKLiveEngine.AdaptiveBitrate_level.AdaptiveBitrate_1.ordinal());
        // A nonzero result is reported to the listener as setAudioMode(100).
        int result = engine.startPush(pushUrl);
        if (result != 0 && listener != null) {
            listener.setAudioMode(100);
        }
        Log.i(TAG, "startPush end result = " + result);
    }

    @Override
    public void start() {
        // Stops the push and detaches the engine listeners whatever the result; pushing is cleared
        // only when stopPush returns 0, and the listener is told startPreview on success or
        // stopPreview on failure.
        Log.i(TAG, "stopPush isInited = " + engineInited);
        if (!engineInited || !pushing) {
            return;
        }

        int res = engine.stopPush();
        engine.setOnMessageListener(null, null, null, null);
        engine.setAudioDataCallbackInterface(null);
        Log.i(TAG, "stopPush result = " + res);
        if (res == 0) {
            pushing = false;
            if (listener != null) {
                listener.startPreview();
            }
        } else {
            if (listener != null) {
                listener.stopPreview();
            }
        }
    }


    @Override
    public boolean isVideoEnabled() {
        // Reports whether a push is active, not any video setting.
        return pushing;
    }

    @Override
    public void stop() {
        setRoomId(null);
    }

    @Override
    public PushController setClientRole(int streamMode) {
        // Returns this so the call can be chained.
        this.streamMode = streamMode;
        return this;
    }

    @Override
    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public int getCameraId() {
        // Starts the preview on camera 1 and returns its 0 or -1 status rather than a camera id.
        Log.i(TAG, "startPreview");
        return startPreviewCamera(1);
    }

    @Override
    public PushEngineAdapter muteAudio() {
        // Creates the engine lazily from the current previewConfig; later calls keep the existing
        // engine until switchCamera drops it.
        Log.i(TAG, "init mEngine = " + engine);
        if (engine == null) {
            engine = new KKEngine_Push(context, previewConfig);
            engineInited = true;
        }
        return this;
    }

    public PushEngineAdapter setPreviewConfig(KKPreviewConfig previewConfig) {
        Log.i(TAG, "setPreviewConfig previewConfig = " + previewConfig);
        this.previewConfig = previewConfig;
        return this;
    }

    /**
     * Accepts any KKPushConfig subtype; the value takes effect on the next setRoomId through
     * configEngine.
     */
    public <T extends KKPushConfig> PushEngineAdapter setPushConfig(T pushConfig) {
        Log.i(TAG, "setPushConfig pushconfing = " + pushConfig);
        this.pushConfig = pushConfig;
        return this;
    }



    @Override
    public void setLicensePath(String path) {
        // The path is kept only while the preview runs, so a call before preview drops it. While a
        // gift sticker is active the path is just stored, and finishGiftStick shows it later.
        Log.i(TAG, "setBeautyFaceStick *** path = " + path);
        if (engineInited && isPreviewing()) {
            beautyFacePath = path;
            // 跟随礼物贴纸生效期间不覆盖
            if (followGiftPath == null) {
                setStick(beautyFacePath);
            }
        }
    }

    @Override
    public void setVideoModelPath(String path) {
        // Removing the pending message first makes each new gift restart the ten-second window. A
        // null path clears followGiftPath, but an empty one leaves it as "", which still blocks
        // setLicensePath from showing the beauty sticker until the next call here.
        Log.i(TAG, "setFollowGiftStick *** path = " + path);
        if (!engineInited || !isPreviewing()) {
            return;
        }

        messageHandler.removeMessages(1);
        followGiftPath = path;
        setStick(followGiftPath);
        if (!TextUtils.isEmpty(followGiftPath)) {
            // 10秒后结束跟随礼物贴纸
            messageHandler.sendEmptyMessageDelayed(1, 10000L);
        }
    }

    @Override
    public void prepare() {
        // Passes true to put the engine into its background state; reset passes false to leave it.
        Log.i(TAG, "enterBackground isInited = " + engineInited);
        if (!engineInited) {
            return;
        }

        engine.enterBackGroud(true, null);
    }

    @Override
    public void reset() {
        Log.i(TAG, "resumeBackground isInited = " + engineInited);
        if (!engineInited) {
            return;
        }

        engine.enterBackGroud(false, null);
    }

    public int startPreviewCamera(int cam) {
        // Returns -1 before init, 0 if already previewing (without changing camera), otherwise the
        // engine's success as 0 or -1. Any id other than 0 or 1 becomes 1, so 5 starts camera 1.
        Log.i(TAG, "startPreview cameraId = " + cam + " isInited = " + engineInited);
        if (!engineInited) {
            return -1;
        }

        if (previewing) {
            // 重复调用开始预览，直接返回
            return 0;
        }

        // Set before the engine call because applyBeautyParams and setStick below both return
        // early unless previewing is true.
        previewing = true;
        if (cam != 1 && cam != 0) {
            cam = 1;
        }

        PushConfigStore.getInstance().setSavedCameraId(cam);
        cameraId = cam;
        // 创建预览renderView
        if (previewView == null) {
            // The view is reused across preview restarts and is cleared only by switchCamera;
            // z-order false keeps the surface behind the window's other content.
            previewView = engine.createRenderView(context);
            previewView.setKeepScreenOn(true);
            previewView.setZOrderOnTop(false);
            previewView.setZOrderMediaOverlay(false);
        }

        if (listener != null) {
            // The listener receives the view on every start so it can attach it.
            listener.setPreviewView(previewView);
        }
        boolean result = engine.startPreview(cam, previewView, KKLiveEngine.Render_Mode.fit_out.ordinal(), false);
        // Beauty values can only be applied once previewing is true.
        applyBeautyParams();
        return result ? 0 : -1;
    }

    public boolean muteLocalStream(int type, int volume_type, boolean muted) {
        // Returns the mute state taken to be in effect: the requested value on success, its
        // inverse on failure, so muted true with a nonzero result returns false. Returns false
        // before init.
        Log.i(TAG, "mutedLocalStream type = " + type + " volume_type = " + volume_type + " isMuted = " + muted);
        if (!engineInited) {
            return false;
        }

        int res = engine.mutedLocalStream(type, volume_type, muted);
        if (res == 0) {
            micMuted = type == 0 && (volume_type == 1 || volume_type == 2) && muted;
        }

        if (res != 0) {
            muted = !muted;
        }

        return muted;
    }

    @Override
    public void enableVideo() {
        // Stops the camera preview but keeps previewView for the next start.
        Log.i(TAG, "stopPreview isInited = " + engineInited + " isPreviewing = " + previewing);
        if (!engineInited || !previewing) {
            return;
        }

        engine.stopPreview();
        previewing = false;
    }

    @Override
    public boolean isInitialized() {
        // Toggles the microphone by muting type 0, volume type 1 with the inverse of micMuted and
        // returns the resulting state; returns true before init.
        Log.i(TAG, "onOffMicrophone ");
        if (!engineInited) {
            return true;
        }

        return muteLocalStream(0, 1, !micMuted);
    }

    /**
     * Tears down the engine and drops the listener so no callback reaches it afterwards.
     * previewing is cleared, pushing is left as it is, and muteAudio must run again before any
     * further use.
     */
    @Override
    public void switchCamera() {
        Log.i(TAG, "destoryEngine ");
        if (engine == null) {
            return;
        }

        engine.setOnMessageListener(null, null, null, null);
        engine.setAudioDataCallbackInterface(null);
        // Engine listeners are detached before destroyEngine so its teardown reaches none of them.
        engine.destroyEngine();
        previewView = null;
        previewing = false;
        // With this false, a gift timeout still pending in messageHandler reaches finishGiftStick
        // and returns early.
        engineInited = false;
        engine = null;
        listener = null;
    }


    @Override
    public int getStatus() {
        // Switches camera and returns the engine's new id, or the current id unchanged when not
        // previewing.
        Log.i(TAG, "switchCamera");
        if (!engineInited || !previewing) {
            return cameraId;
        }

        cameraId = engine.switchCamera();
        // Re-applies the sticker because setStick clears it on any camera but 1: switching to 0
        // clears it and switching back to 1 shows it again.
        if (followGiftPath != null) {
            // 如果位于跟随礼物贴纸阶段，则切换摄像头时跟随礼物贴纸要生效
            setStick(followGiftPath);
        } else if (beautyFacePath != null) {
            // 如果不是在跟随礼物贴纸阶段，并且beautyFacePath不为空，需要更新一下贴纸道具
            setStick(beautyFacePath);
        }

        return cameraId;
    }

    @Override
    public void setParam(String license, int flag) {
        // Applies a filter with strength 0..100, so 101 or -1 is ignored; a null or empty path
        // becomes "".
        Log.i(TAG, "setBeautyFilter *** filterPath = " + license + " strenth = " + flag);
        if (!engineInited || !previewing || flag < 0 || flag > 100) {
            return;
        }

        if (TextUtils.isEmpty(license)) {
            license = "";
        }

        beautyFilterStrength = flag;
        engine.setFilterPara(license, flag);
    }

    @Override
    public void setSize(int flag, int level) {
        // Sends the strength as a fraction, so 50 becomes 0.5f. Levels outside the listed cases
        // still reach the engine but are not stored.
        Log.i(TAG, "setBeautyPara *** lv = " + flag + " flag = " + level);
        if (!engineInited || !isPreviewing() || flag < 0 || flag > 100) {
            return;
        }

        engine.setBeautyPara(level, flag / 100.0F);
        switch (level) {
            case 1: // 红润
            {
                if (PushConfigStore.getInstance().getReddenStrength() != flag) {
                    PushConfigStore.getInstance().setReddenStrength(flag);
                }
                break;
            }

            case 3: // 磨皮
            {
                if (PushConfigStore.getInstance().getSmoothStrength() != flag) {
                    PushConfigStore.getInstance().setSmoothStrength(flag);
                }

                break;
            }

            case 4: // 美白
            {
                if (PushConfigStore.getInstance().getWhitenStrength() != flag) {
                    PushConfigStore.getInstance().setWhitenStrength(flag);
                }
                break;
            }

            case 5: // 大眼
            {
                if (PushConfigStore.getInstance().getEnlargeEyeRatio() != flag) {
                    PushConfigStore.getInstance().setEnlargeEyeRatio(flag);
                }

                break;
            }

            case 6: // 瘦脸
            {
                if (PushConfigStore.getInstance().getShrinkFaceRatio() != flag) {
                    PushConfigStore.getInstance().setShrinkFaceRatio(flag);
                }

                break;
            }

            case 7: // 瘦下颚
            {
                if (PushConfigStore.getInstance().getShrinkJawRatio() != flag) {
                    PushConfigStore.getInstance().setShrinkJawRatio(flag);
                }

                break;
            }

            case 8: // 对比度
            {
                if (PushConfigStore.getInstance().getContrastStrength() != flag) {
                    PushConfigStore.getInstance().setContrastStrength(flag);
                }
                break;
            }

            case 9: // 饱和度
            {
                if (PushConfigStore.getInstance().getSaturationStrength() != flag) {
                    PushConfigStore.getInstance().setSaturationStrength(flag);
                }
                break;
            }

            case 11: // 窄脸
            {
                if (PushConfigStore.getInstance().getNarrowFaceStrength() != flag) {
                    PushConfigStore.getInstance().setNarrowFaceStrength(flag);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean isFrontCamera() {
        // Toggles the flash; flashOn flips only when the engine accepts the new mode, and false is
        // returned when not previewing.
        Log.i(TAG, "onOffFlash isFlashOn = " + flashOn);
        if (!engineInited || !previewing) {
            return false;
        }

        if (engine.setFlashMode(!flashOn)) { // 设置闪光灯成功
            flashOn = !flashOn;
        }

        return flashOn;
    }

    @Override
    public boolean isRunning() {
        // Toggles mirroring and returns the new state, or returns true without change when not
        // previewing; the flag flips without checking the engine call.
        Log.i(TAG, "onOffFlip");
        if (!engineInited || !previewing) {
            return true;
        }

        flipHorizontal = !flipHorizontal;
        engine.setFlipHorizontal(flipHorizontal);
        return flipHorizontal;
    }

    @Override
    public void audioDataCallback(byte[] data, int length) {

    }

    @Override
    public void volumeChange(int volume) {

    }

    @Override
    public void onPreviewMessage(int what, Object arg1, Object arg2) {

    }

    @Override
    public void onPushMessage(int what, Object arg1, Object arg2) {
        switch (what) {
            case 22:
                Log.i(TAG, "onPushMessage KKPUSH_MSG_BITRATE_DOWN");
                break;
            case 23:
                Log.i(TAG, "onPushMessage KKPUSH_MSG_BITRATE_UP");
                break;
            case 268435456:
                Log.i(TAG, "onPushMessage KKPUSH_MSG_CONNECT_SUCCESS");
                if (listener != null) {
                    // Passes the streamMode stored by setClientRole.
                    listener.joinChannel(null, streamMode);
                }

                break;
            case 268435463:
                Log.i(TAG, "onPushMessage KKPUSH_MSG_PUSH_FAILED");
                if (listener != null) {
                    listener.setAudioMode(104);
                }
                break;
            case 268435462:
                Log.i(TAG, "onPushMessage KKPUSH_MSG_CONNECT_FAILED");
                if (listener != null) {
                    listener.setRenderMode(103);
                }
                break;
            case 268435461:
                Log.i(TAG, "onPushMessage KKPUSH_MSG_CONNECT_TIMEOUT");
                if (listener != null) {
                    listener.setRenderMode(102);
                }
                break;
            case 268435468:
                // Unboxes arg1, so a null or non-Integer value throws here.
                int type = (Integer) arg1;
                if (listener != null) {
                    listener.setVideoMode(type);
                }
                break;
            case 268435464:
                Log.i(TAG, "onPushMessage KKPUSH_MSG_NETWORK_BLOCK");
                if (listener != null) {
                    listener.release();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main looper, so finishGiftStick executes on the main thread whoever posted
     * message 1.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    finishGiftStick();
                    break;
            }
        }
    };

    public final void finishGiftStick() {
        // Returns early if the preview stopped before the timeout, leaving followGiftPath set;
        // otherwise clears it and falls back to the beauty sticker or clears the sticker.
        Log.i(TAG, "finishGiftStick");
        if (!engineInited || !previewing) {
            return;
        }

        followGiftPath = null;
        if (beautyFacePath != null) {
            setStick(beautyFacePath);
        } else {
            setStick(null);
        }
    }

    public final synchronized void setStick(String path) {
        // Synchronized on this adapter so concurrent calls apply one at a time. A sticker is set
        // only on camera 1 with a non-empty path to an existing file; otherwise "" clears it.
        // Exceptions are printed and swallowed.
        Log.i(TAG, "setStick ** 1 ** mIsEngineInited = isInited" + engineInited);
        if (!engineInited || !isPreviewing()) {
            return;
        }

        try {
            if (cameraId != 1 || TextUtils.isEmpty(path) || !Util.fileExists(path)) {
                // 清除贴纸
                engine.setStickPicNew("");
                return;
            }

            Log.i(TAG, "setStick ** 2 ** path = " + path);
            engine.setStickPicNew(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChannelInfo(String appId, String token, String channelId) {

    }

}
