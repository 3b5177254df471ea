/*
 * Drives a broadcaster's live push engine: it creates the engine and runs the camera preview with
 * beauty, sticker, filter and flash controls. It also joins a channel and pushes to a URL, and it
 * lays out a multi-user mix. The code needs a set order of calls: setPreviewConfig, then muteAudio
 * to build the engine, then startPreview, then setRoomId; most methods return early until
 * engineInited and previewing allow them to act. Engine events come in through the
 * IURtcEventHandler overrides, which update the joining flags, maintain the regions list, send
 * that list to the engine as an RTMP mix layout, and pass results to the PushEngine callback. UI
 * work goes to the main thread through mainHandler, which also ends a gift sticker after ten
 * seconds, and switchCamera tears all of this down.
 */
package e.w.e.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.engine.kklivepush.KKLiveEngine;
import com.galmeto.engine.kklivepush.KKPreviewConfig;
import com.galmeto.engine.kklivepush.KKPushConfig;
import com.galmeto.engine.push.listener.OnPreviewMessageListener;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.urtc.IURtcEventHandler;
import com.galmeto.urtc.URTCEngine_Push;
import com.galmeto.urtc.URtcEngineConfig;
import com.galmeto.urtcsdkapi.RTMPConfig;
import com.galmeto.urtcsdkapi.StreamVideoStats;

import app.push.engine.PushConfigStore;
import app.push.engine.PushController;
import app.push.engine.PushEngine;
import app.push.engine.PushUtils;
import e.w.e.region.Region;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushEngineImpl extends IURtcEventHandler  implements PushController, OnPreviewMessageListener {

    /**
     * True while the local camera preview is running; startPreview sets it before the engine call
     * to block re-entry, then replaces it with the engine's real result.
     */
    public volatile boolean previewing;
    /**
     * True only between a successful engine.startPush and onJoinChannelSuccess.
     */
    public volatile boolean joining;
    /**
     * Set true by setRoomId before the join even starts, so a second call is rejected; it is reset
     * on any failure and set again in onJoinChannelSuccess.
     */
    public volatile boolean joinSucceeded;

    public Context context;
    /**
     * 推流引擎Api
     */
    public URTCEngine_Push engine;
    /**
     * 多人连麦混流所需的画面信息
     */
    public ArrayList<Region> regions = new ArrayList<>();
    /**
     * 推流主窗口渲染控件
     */
    public SurfaceView localView;
    /**
     * 观众端窗口渲染控件, one per remote user
     */
    public Map<Integer, SurfaceView> remoteViews = new HashMap<>();

    /**
     * 摄像头id
     */
    public int cameraId = 1;
    /**
     * 美颜美型参数
     */
    public String beautyFacePath = null;
    /**
     * 礼物道具
     */
    public String followGiftPath = null;
    public String stickPath = null;
    /**
     * 美颜滤镜及其强度
     */
    public int filterStrength = 0;

    /**
     * 是否开启闪光灯
     */
    public boolean flashOn = false;
    /**
     * 是否前置摄像头
     */
    public boolean horizontalFlip = true;
    /**
     * 麦克风是否静音
     */
    public boolean micMuted = false;
    /**
     * 房间配置
     */
    public URtcEngineConfig pushConfig;
    public KKPreviewConfig previewConfig;
    /**
     * 引擎初始化实例
     */
    public volatile boolean engineInited;
    /**
     * Records that engine.createEngine succeeded, so setRoomId calls it only once per engine;
     * switchCamera clears it.
     */
    public volatile boolean engineCreated;
    /**
     * 主播uid
     */
    public int mainUid;
    /**
     * 观众ID
     */
    public List<Integer> remoteUids = new ArrayList<>();
    /**
     * 引擎回调
     */
    public PushEngine callback;
    public volatile boolean mutedFlag = false;
    /**
     * Message 1 is the gift-sticker timeout that setVideoModelPath posts; it is handled on the
     * main looper, so the sticker is changed from the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                //礼物道具 10秒后自动结束
               runFinishGiftStick(PushEngineImpl.this);
            }
        }
    };
    public static final String TAG = "d";
    /**
     * Push target that setRoomId stores; canTranscode, onJoinChannelSuccess and the RTMP mix
     * config all read it, so it must stay set for the whole push.
     */
    public volatile String pushUrl;

    public PushEngineImpl(Context context, PushEngine callback ) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Builds the engine from previewConfig if there is none yet and marks it initialised; every
     * other method checks engineInited. When called again it does nothing, so it can be repeated
     * safely until switchCamera nulls the engine.
     */
    @Override
    public PushEngineImpl muteAudio() {
        if (null == engine) {
            // Log type 1 turns on engine logging at level 0 before the engine is built.
            if (CommonSetting.getInstance().getLogType() == 1) {
                KKLiveEngine.setLogLevel(0);
            }
            engine = new URTCEngine_Push(context.getApplicationContext(), previewConfig);
            engineInited = true;
        }
        return this;
    }


    public PushEngineImpl setPreviewConfig(KKPreviewConfig previewConfig) {
        this.previewConfig = previewConfig;
        return this;
    }

    public <T extends KKPushConfig> PushController setPushConfig(T config) {
        if (config != null && config instanceof URtcEngineConfig)
            pushConfig = (URtcEngineConfig) config;
        return this;
    }

    /**
     * Returns 0 if the preview runs or was already running, and -1 if the engine is not built or
     * refused. The render view is created once and reused across restarts.
     */
    public int startPreview(int cameraId) {
        DebugLogger.debug(TAG, "startPreview cameraId = " + cameraId + " isInited = " + engineInited);
        if (!engineInited) {
            return -1;
        }
        if (previewing) {
            return 0;
        }
        previewing = true;
        // Only 0 and 1 are accepted; any other id, e.g. 5, falls back to 1, and the choice is
        // saved for later sessions.
        this.cameraId = cameraId == 0 || cameraId == 1 ? cameraId : 1;
        PushConfigStore.getInstance().setSavedCameraId(this.cameraId);
        if (localView == null) {
            localView = engine.createRenderView(context);
            localView.setKeepScreenOn(true);
            localView.setZOrderOnTop(false);
            localView.setZOrderMediaOverlay(false);
        }
        if (null != callback) {
            callback.setPreviewView(localView);
        }
        boolean ret = engine.startPreview(this.cameraId, localView, KKLiveEngine.Render_Mode.fit_out.ordinal(), false);
        previewing = ret;
        // Reapplies the saved beauty strengths, because setSize ignores calls while no preview is
        // running.
        applyBeautyParams();
        return ret ? 0 : -1;
    }

    @Override
    public void prepare() {
        DebugLogger.debug(TAG, "enterBackground isInited = " + engineInited);
        if (!engineInited) {
            return;
        }
        // Tells the engine the app went to the background; reset below sends false to resume.
        engine.enterBackGroud(true, null);
    }

    @Override
    public void reset() {
        DebugLogger.debug(TAG, "resumeBackground isInited = " + engineInited);
        if (!engineInited) {
            return;
        }
        engine.enterBackGroud(false, null);
    }

    @Override
    public int getCameraId() {
        // Starts preview on camera 1 and returns startPreview's status code (0 or -1), not a
        // camera id.
        return startPreview(1);
    }

    /**
     * 静音
     */
    @Override
    public boolean isInitialized() {
        // Toggles the microphone by asking muteLocalStream for the opposite of micMuted. For
        // example, with the mic open it requests mute = true; on success micMuted becomes true and
        // muteLocalStream returns true, so this returns false. It returns true when the engine is
        // not built.
        DebugLogger.debug(TAG, "onOffMicrophone ");
        if (!engineInited) {
            return true;
        }
        return !muteLocalStream(0, 1, !micMuted);
    }

    @Override
    public boolean isRunning() {
        // Flips horizontal mirroring and returns the new state; when there is no preview it does
        // nothing and returns true.
        DebugLogger.debug(TAG, "onOffFlip");
        if (engineInited && previewing) {
            horizontalFlip = !horizontalFlip;
            engine.setFlipHorizontal(horizontalFlip);
            return horizontalFlip;
        }
        return true;
    }

    /**
     * Returns the requested isMuted when the engine accepts the call, and its opposite when the
     * engine rejects it, so callers read the resulting state.
     */
    public boolean muteLocalStream(int muteAudio, int volumeType, boolean isMuted) {
        DebugLogger.debug(TAG, "mutedLocalStream type = " + muteAudio + " volume_type = " + volumeType + " isMuted = " + isMuted);
        if (!engineInited) {
            return false;
        }
        int result = engine.mutedLocalStream(muteAudio, volumeType, isMuted);
        // On success micMuted is recomputed from this call alone: it is true only for type 0 with
        // volume type 1 or 2 and isMuted, so any other accepted call sets it false; on failure it
        // keeps its value.
        micMuted = result == 0 ? (muteAudio == 0) && (volumeType == 1 || volumeType == 2) && isMuted : micMuted;
        return result != 0 ? !isMuted : isMuted;
    }

    @Override
    public void start() {
        // Stops the push. On success it clears the mix layout, the join flags and every pending
        // mainHandler message (including the gift timeout) and asks the callback to start preview;
        // on failure it asks the callback to stop preview.
        DebugLogger.debug(TAG, "stopPush isInited = " + engineInited);
        if (!engineInited) {
            return;
        }
        int result = engine.stopPush();
        DebugLogger.debug(TAG, "stopPush result = " + result);
        if (result == 0) {
            regions.clear();
            joinSucceeded = false;
            joining = false;
            mainHandler.removeCallbacksAndMessages(null);
            if (null != callback) {
                callback.startPreview();
            }
            remoteUids.clear();
        } else {
            if (null != callback) {
                callback.stopPreview();
            }
        }
    }

    @Override
    public void stop() {
        // A null URL leaves canTranscode false, so no mixing layout is sent for this push.
        setRoomId(null);
    }

    @Override
    public int getStatus() {
        // Switches camera and stores what the engine returns as the new cameraId. A gift sticker,
        // or else the beauty sticker, is then reapplied, because setStick shows stickers only when
        // cameraId is 1.
        DebugLogger.debug(TAG, "switchCamera");
        if (engineInited && previewing) {
            int result = engine.switchCamera();
            cameraId = result;
            if (followGiftPath != null) {
                //前置摄像头会自动切换为礼物道具
                setStick(followGiftPath);
            } else if (beautyFacePath != null) {
                //前置摄像头会自动切换为美颜
                setStick(beautyFacePath);
            }
            return cameraId;
        }
        return cameraId;
    }

    @Override
    public void setPushConfig(PushEngineConfigs.PushEngineConfig pushEngineConfig) {
        DebugLogger.debug(TAG, "changePushEngineConfig pushEngineConfig = " + pushEngineConfig + " isPushing() = " + isVideoEnabled() + " pushConfig = " + pushConfig);
        // Once joining or joined, encoder settings are left alone for the running push.
        if (isVideoEnabled()) {
            return;
        }
        if (null != pushConfig && pushEngineConfig != null) {
            // Encoding sizes go to the channel video fields and transcoding sizes to the output
            // video fields that createVideoLiveTranscoding later reads; audio is fixed at 50 000.
            pushConfig.setChannelVideoWidth(pushEngineConfig.encodingW);
            pushConfig.setChannelVideoHeight(pushEngineConfig.encodingH);
            pushConfig.setChannelVideoBitRate(pushEngineConfig.encodingRating);
            pushConfig.setChannelVideoFrameRate(pushEngineConfig.encodingFps);
            pushConfig.setVideoWidth(pushEngineConfig.transcodingW);
            pushConfig.setVideoHeight(pushEngineConfig.transcodingH);
            pushConfig.setVideoBitRate(pushEngineConfig.transcodingRating);
            pushConfig.setVideoFrameRate(pushEngineConfig.transcodingFps);
            pushConfig.setAudioBitRate(50 * 1000);
        }
    }


    @Override
    public void setRoomId(String roomId) {
        // The argument is used as the push URL.
        String pushUrl = roomId;
        DebugLogger.debug(TAG, "startPush pushUrl = " + pushUrl + " isInited = " + engineInited + " isPreviewing = " + previewing + " isJoiningChannel = " + joining + " isJoinChannelSuccess = " + joinSucceeded);
        if (!engineInited) {
            return;
        }
        if (joining || joinSucceeded) {
            return;
        }
        this.pushUrl = pushUrl;
        joinSucceeded = true;

        // The config is applied before createEngine and startPush, so setPushConfig or
        // setChannelInfo changes made before this call take effect.
        engine.configEngine(pushConfig);

        if (!engineCreated) {
            int result = engine.createEngine();
            DebugLogger.debug(TAG, "startPush createEngine ret = " + result);
            // A createEngine failure is reported through callback.setCameraId(-100) and unblocks
            // the next attempt.
            if (result != 0) {
                if (null != callback) {
                    callback.setCameraId(-100);
                }
                joinSucceeded = false;
                return;
            } else {
                engineCreated = true;
            }
        }
        // The listeners are registered on every push, after the engine exists, so events from this
        // join reach onJoinChannelSuccess and the other overrides.
        engine.setOnMessageListener(this, null, null, null);
        engine.addEventHandler(this);

        //推流的档位适配
        engine.setIsAdaptiveBitrate(true, KKLiveEngine.AdaptiveBitrate_level.AdaptiveBitrate_1.ordinal());
        int result = engine.startPush(pushUrl);
        // A zero result leaves joining true until onJoinChannelSuccess; any other result clears
        // both flags so the caller can retry.
        joining = result == 0;
        if (result != 0) {
            joinSucceeded = false;
        }
        DebugLogger.debug(TAG, "startPush end result = " + result);
    }

    @Override
    public void setChannelInfo(String channelId, String appId, String channelKey) {
        // Writes the account and channel fields into pushConfig and, once the engine is built,
        // reapplies the whole config; with no pushConfig nothing happens.
        if (null != pushConfig) {
            pushConfig.setAppID("0"); // the URTC account's app id, a number (the RTMP forward parses it): none in this tree
            pushConfig.setChannelName(appId);
            pushConfig.setChannelKey("YOUR_CHANNEL_KEY");
            if (engineInited) {
                engine.configEngine(pushConfig);
            }
        }
    }

    @Override
    public boolean isPreviewing() {
        return previewing;
    }


    /**
     * 加载显示美颜美型
     *
     * @param beautyPath
     */
    @Override
    public void setLicensePath(String beautyPath) {
        DebugLogger.debug(TAG, "setBeautyFaceStick *** path = " + beautyPath);
        // The beauty sticker path is stored only while previewing; a gift sticker in use wins, and
        // finishGiftStick restores this path later.
        if (!engineInited || !isPreviewing()) {
            return;
        }
        this.beautyFacePath = beautyPath;
        if (this.followGiftPath == null) {
            //美颜美型与礼物道具互斥  礼物道具显示 美颜美型不显示
            setStick(beautyPath);
        }
    }

    /**
     * 加载显示礼物道具, 10秒后自动结束
     *
     * @param giftPath
     */
    @Override
    public void setVideoModelPath(String giftPath) {
        DebugLogger.debug(TAG, "setFollowGiftStick *** path = " + giftPath);
        if (!engineInited || !isPreviewing()) {
            return;
        }
        // Removing the old timeout first makes a new gift restart the full ten seconds; an empty
        // path clears the sticker and schedules nothing.
        mainHandler.removeMessages(1);
        this.followGiftPath = giftPath;
        setStick(giftPath);
        if (!TextUtils.isEmpty(giftPath)) {
            mainHandler.sendEmptyMessageDelayed(1, 10000L);
        }
    }

    @Override
    public PushController setClientRole(int mainUid) {
        // Stores the main uid; onStreamStats reports only this uid's stats.
        this.mainUid = mainUid;
        return this;
    }

    /**
     * 停止预览
     */
    @Override
    public void enableVideo() {
        // Stops the preview if it is running; setStick, setSize and setParam then ignore calls
        // until startPreview runs again.
        DebugLogger.debug(TAG, "stopPreview isInited = " + engineInited + " isPreviewing = " + previewing);
        if (!engineInited || !previewing) {
            return;
        }
        engine.stopPreview();
        previewing = false;
    }


    /**
     * 是否正在推流
     *
     * @return
     */
    @Override
    public boolean isVideoEnabled() {
        // Counts as pushing from the moment setRoomId passes its guards until start() or
        // switchCamera clears the flags.
        return joining ? true : joinSucceeded;
    }

    /**
     * 销毁引擎
     */
    @Override
    public void switchCamera() {
        // Tears down the engine. Listeners are detached before destroyEngine, and afterwards all
        // state and the callback are dropped, so muteAudio must run again before anything else
        // works.
        DebugLogger.debug(TAG, "destoryEngine ");
        if (null == engine) {
            return;
        }
        engine.setOnMessageListener(null, null, null, null);
        engine.setAudioDataCallbackInterface(null);
        engine.destroyEngine();
        remoteViews.clear();
        engineCreated = false;
        remoteUids.clear();

        joining = false;
        joinSucceeded = false;

        previewing = false;
        localView = null;
        engineInited = false;
        engine = null;
        callback = null;
    }

    @Override
    public boolean isFrontCamera() {
        // flashOn is passed to the engine as it stands and is flipped only when the engine reports
        // success; the return value is the flag after that step, or false without a preview.
        DebugLogger.debug(TAG, "onOffFlash isFlashOn = " + flashOn);
        if (engineInited && previewing) {
            boolean ret = engine.setFlashMode(flashOn);
            flashOn = ret ? !flashOn : flashOn;
            return flashOn;
        }
        return false;
    }

    /**
     * Replays each strength saved in PushConfigStore through setSize with its mask code. Because
     * setSize writes back only changed values, this replay leaves the store unchanged.
     */
    public void applyBeautyParams() {
        if (!engineInited || !previewing) {
            return;
        }
        /**
         * 红润
         */
        setSize(PushConfigStore.getInstance().getReddenStrength(), 1);
        /**
         *磨皮
         */
        setSize(PushConfigStore.getInstance().getSmoothStrength(), 3);
        /**
         * 美白
         */
        setSize(PushConfigStore.getInstance().getWhitenStrength(), 4);
        /**
         * 对比度
         */
        setSize(PushConfigStore.getInstance().getContrastStrength(), 8);
        /**
         * 饱和度
         */
        setSize(PushConfigStore.getInstance().getSaturationStrength(), 9);
        /**
         * 大眼
         */
        setSize(PushConfigStore.getInstance().getEnlargeEyeRatio(), 5);
        /**
         * 瘦脸
         */
        setSize(PushConfigStore.getInstance().getShrinkFaceRatio(), 6);
        /**
         * 下巴
         */
        setSize(PushConfigStore.getInstance().getShrinkJawRatio(), 7);

        /**
         * 窄脸
         */
        setSize(PushConfigStore.getInstance().getNarrowFaceStrength(), 11);
    }

    /**
     * 加载显示美颜滤镜
     *
     * @param filterPath
     * @param strenth
     */
    @Override
    public void setParam(String filterPath, int strenth) {
        // The strength must be within 0..100 inclusive, or the call is ignored; a null or empty
        // path is sent as "" to the engine.
        DebugLogger.debug(TAG, "setBeautyFilter *** filterPath = " + filterPath + " strenth = " + strenth);
        if (!engineInited || !previewing) {
            return;
        }
        if (strenth < 0) {
            return;
        }
        if (strenth > 100) {
            return;
        }
        if (TextUtils.isEmpty(filterPath)) {
            filterPath = "";
        }
        filterStrength = strenth;
        engine.setFilterPara(filterPath, strenth);
    }

    /**
     * 加载显示美颜控制滤镜及美白，大眼，瘦脸，5种
     *
     * @param level
     * @param mask
     */
    @Override
    public void setSize(int level, int mask) {
        // The level must be within 0..100 and is scaled to a fraction, e.g. 45 becomes 0.45f. The
        // value is sent to the engine first, then saved to the matching store entry; masks outside
        // the switch are applied but not saved.
        DebugLogger.debug(TAG, "setBeautyPara *** lv = " + level + " flag = " + mask);
        if (!engineInited || !isPreviewing()) {
            return;
        }
        if (level < 0) {
            return;
        }
        if (level > 100) {
            return;
        }
        engine.setBeautyPara(mask, level / 100f);
        switch (mask) {
            case 4: {
                if (PushConfigStore.getInstance().getWhitenStrength() != level) {
                    PushConfigStore.getInstance().setWhitenStrength(level);
                }
            }
            break;
            case 1: {
                if (PushConfigStore.getInstance().getReddenStrength() != level) {
                    PushConfigStore.getInstance().setReddenStrength(level);
                }
            }
            break;
            case 8: {
                if (PushConfigStore.getInstance().getContrastStrength() != level) {
                    PushConfigStore.getInstance().setContrastStrength(level);
                }
            }
            break;
            case 9: {
                if (PushConfigStore.getInstance().getSaturationStrength() != level) {
                    PushConfigStore.getInstance().setSaturationStrength(level);
                }
            }
            break;
            case 5: {
                if (PushConfigStore.getInstance().getEnlargeEyeRatio() != level) {
                    PushConfigStore.getInstance().setEnlargeEyeRatio(level);
                }
            }
            break;
            case 6: {
                if (PushConfigStore.getInstance().getShrinkFaceRatio() != level) {
                    PushConfigStore.getInstance().setShrinkFaceRatio(level);
                }
            }
            break;
            case 7: {
                if (PushConfigStore.getInstance().getShrinkJawRatio() != level) {
                    PushConfigStore.getInstance().setShrinkJawRatio(level);
                }
            }
            break;
            case 3: {
                if (PushConfigStore.getInstance().getSmoothStrength() != level) {
                    PushConfigStore.getInstance().setSmoothStrength(level);
                }
            }
            break;
            case 11: {
                if (PushConfigStore.getInstance().getNarrowFaceStrength() != level) {
                    PushConfigStore.getInstance().setNarrowFaceStrength(level);
                }
            }
            break;


        }
    }

    @Override
    public void onPreviewMessage(int msg_id, Object arg1, Object arg2) {
        DebugLogger.debug(TAG,"onPushMessage *** msg_id = " + msg_id);
    }

    @Override
    public void onAudioVolume(Integer uid, int channelId) {
        DebugLogger.debug(TAG, "onAudioVolume uid = " + uid + " volume = " + channelId);
        // The volume value, received as channelId, is passed to the callback in both the first and
        // third positions.
        EmptyUtil.ifNotEmpty(callback, listener -> listener.setVideoEncoder(channelId, uid, channelId));
    }

    @Override
    public void onStreamStats(Integer uid, String type, StreamVideoStats stats) {
        DebugLogger.debug(TAG,"onStreamStats uid = " + uid + " streamName = " + type + " stats = " + stats);
        // Only the main uid's stats are reported; the bitrate is divided by 8, e.g. 1600 becomes
        // 200.
        if (uid == mainUid) {
            if (null != callback) {
                callback.setVideoMode(stats.getBitrate() / 8);
            }
        }
    }

    @Override
    public void onStreamVideoMuteStatus(Integer uid, String type, Boolean ret) {
        DebugLogger.debug(TAG,"onStreamVideoMuteStatus uid = " + uid + " streamName = " + type + " bmute = " + ret);
    }

    @Override
    public void onRTMPForward(int result, int status, String message, int streamId) {
        DebugLogger.debug(TAG,"onRTMPForward code = " + result + " forwarderId = " + status + " message = " + message + " serverId = " + streamId);
        // Any non-zero forward code makes the current mix layout get sent to the engine again.
        if (result != 0) {
            createVideoLiveTranscoding();
        }
    }

    @Override
    public void onStreamAudioMuteStatus(Integer uid, String type, Boolean ret) {
        DebugLogger.debug(TAG,"onStreamAudioMuteStatus uid = " + uid + " streamName = " + type + " bmute = " + ret);
    }


    @Override
    public void onError(int err) {
        DebugLogger.debug(TAG,"onError err = " + err);
    }

    @Override
    public void onWarning(int warn) {
        DebugLogger.debug(TAG,"onWarning warn = " + warn);

    }

    /**
     * 加入频道成功回调
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        DebugLogger.debug(TAG,"onJoinChannelSuccess channel = " + channel + " uid = " + uid + " elapsed = " + elapsed);
        // The joining user gets a full-canvas region (0,0,1,1) as a fallback in case the callback
        // supplies none; this also sends the first mix layout.
        createAndSetRegion(uid, PushUtils.newSimpleRegion(uid, 0.0f, 0.0f, 1.0f, 1.0f, 0));
        //推标准流
        engine.setPushRtmp(true, pushUrl);
        joining = false;
        joinSucceeded = true;
        if (null != callback) {
            callback.joinChannel(channel, uid);
        }
    }

    @Override
    public void onLeaveChannel(String channel) {
        DebugLogger.debug(TAG,"onLeaveChannel channel = " + channel);
    }

    /**
     * 用户加入回调
     *
     * @param uid 用户id
     */
    @Override
    public void onUserJoined(int uid) {
        DebugLogger.debug(TAG,"onUserJoined()  ****  ** uid = " + uid);
        if (null != callback) {
            callback.setBeautyLevel(uid);
        }
        // No default region is passed for remote users, so they join the mix only if the callback
        // supplies a region for them.
        createAndSetRegion(uid, null);
        doRenderRemoteUi(uid);
    }


    @Override
    public void onFirstVideoFrame(int uid, int width, int height, int elapsed) {
        DebugLogger.debug(TAG,"onFirstVideoFrame()  ****  ** uid = " + uid + " width = " + width + " height = " + height + " elapsed = " + elapsed);
        // The first-frame callback is always delivered on the main thread.
        runOnMainThread(() -> notifyFirstFrame(uid, width, height, elapsed));
    }

    /**
     * 用户离开回调
     *
     * @param uid 用户id
     */
    @Override
    public void onUserOffline(int uid) {
        DebugLogger.debug(TAG,"onUserOffline()  ****  ** uid = " + uid);
        if (remoteUids.contains(uid)) {
            remoteUids.remove(uid);
        }
        // Dropping the user's region also sends the reduced layout to the engine.
        removeRegion( uid);
        if (null != callback) {
            callback.switchPushMode(uid);
        }
    }

    private void notifyFirstFrame(int uid, int width, int height, int elapsed) {
        if (null != callback) {
            callback.setCropRect(uid, width, height, elapsed);
        }
    }

    /**
     * 加载UI
     *
     * @param uid
     */
    public final void doRenderRemoteUi(int uid) {
        DebugLogger.debug(TAG,"doRenderRemoteUi()  ****  ** uid = " + uid);
        if (!engineInited) {
            return;
        }
        // View creation and rendering run on the main thread, since renderRemote creates and
        // configures SurfaceViews.
        runOnMainThread(() -> renderRemote(uid));
    }

    /**
     * Each remote user gets a view of their own, created once, which the room places in the user's
     * region. A non-zero render result is reported as -100.
     */
    private void renderRemote(int uid) {
        SurfaceView remoteView = remoteViews.get(uid);
        if (null == remoteView) {
            remoteView = engine.createRemoteRenderView(context);
            remoteViews.put(uid, remoteView);
        }
        if (null != remoteView) {
            remoteView.setKeepScreenOn(true);
        }
        if (null != callback) {
            callback.setLocalView(uid, remoteView);
        }
        int ret = engine.doRenderRemote(uid, remoteView, 1);
        DebugLogger.debug(TAG, "doRenderRemoteUi doRenderRemote ret = " + ret);
        if (ret != 0) {
            if (null != callback) {
                callback.setCameraId(-100);
            }
        }
    }

    /**
     * Static entry point used by mainHandler to end the gift sticker.
     */
    public static void runFinishGiftStick(PushEngineImpl ref) {
        ref.finishGiftStick();
    }

    public final void finishGiftStick() {
        DebugLogger.debug(TAG, "finishGiftStick");
        // Runs only with an active preview; the gift path is cleared, then the beauty sticker is
        // restored, or the sticker is cleared if there is none.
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


    /**
     * 设置贴纸或滤镜
     *
     * @param path
     */
    public final synchronized void setStick(String path) {
        // Synchronized so sticker changes from the handler and from callers do not interleave on
        // the engine.
        DebugLogger.debug(TAG, "setStick ** 1 ** mIsEngineInited = isInited" + engineInited);
        if (!engineInited || !isPreviewing()) {
            return;
        }
        try {
            // Stickers show only on camera 1 and only for a non-empty path to an existing file; in
            // every other case "" is sent to remove the sticker.
            if (cameraId != 1 || TextUtils.isEmpty(path) || !Util.fileExists(path)) {
                engine.setStickPicNew("");
                return;
            }
            DebugLogger.debug(TAG, "setStick ** 2 ** path = " + path);
            engine.setStickPicNew(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否可以混流
     *
     * @return
     */
    public final boolean canTranscode() {
        // Mixing needs pushConfig with client role 1 and a non-empty push URL; the region methods
        // do nothing otherwise.
        return null != pushConfig && pushConfig.getClientRole() == 1
                && !TextUtils.isEmpty(pushUrl);
    }

    public final void createAndSetRegion(long uid, Region defaultRegion) {
        DebugLogger.debug(TAG, "createAndSetRegion uid = " + uid + " defaultRegion = " + defaultRegion + " canTranscode() = " + canTranscode());
        // Negative uids are ignored. A region from the callback takes priority over defaultRegion,
        // and if both are null no layout is sent.
        if ((uid < 0) || !canTranscode()) {
            return;
        }
        Region onGetRegion = null;
        if (null != callback) {
            onGetRegion = callback.createRegion(uid);
        }
        DebugLogger.debug(TAG, "createAndSetRegion after  callback.onGetRegion  region = " + onGetRegion);
        if (onGetRegion == null) {
            if (defaultRegion != null) {
                upsertRegion(defaultRegion);
            } else {
                return;
            }
        } else {
            upsertRegion(onGetRegion);
        }
        createVideoLiveTranscoding();
    }

    public final void upsertRegion( Region region) {
        DebugLogger.debug(TAG, "createRegion region = " + region + " regions = " + regions + " canTranscode() = " + canTranscode());
        if (region == null || regions == null || !canTranscode()) {
            return;
        }
        // update
        if (regions.contains(region)) {
            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).uid == region.uid) {
                    regions.get(i).x = region.x;
                    regions.get(i).y = region.y;
                    regions.get(i).width = region.width;
                    regions.get(i).height = region.height;
                    regions.get(i).layer = region.layer;
                    break;
                }
            }
            return;
        }
        // add
        regions.add(region);
    }


    public final void removeRegion(int liveId) {
        DebugLogger.debug(TAG, "removeAndSetRegion uid " + liveId + " regions.size() = " + (regions != null ? regions.size() : "null") + " canTranscode() = " + canTranscode());
        if (regions == null || regions.size() == 0 || !canTranscode()) {
            return;
        }
        // If a uid appears more than once, the last matching index is removed. The layout is
        // resent even when no match was found.
        int position = -1;
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).uid == liveId) {
                position = i;
            }
        }
        if (position >= 0) {
            regions.remove(position);
        }
        createVideoLiveTranscoding();
    }

    /**
     * 分享人开启混流
     */
    public void createVideoLiveTranscoding() {
        DebugLogger.debug(TAG, "createVideoLiveTranCoding() ** mEngine = "
                + engine + " pushConfig = " + pushConfig + " *** canTranscode()= " + canTranscode()
                + " *** regions.size() = " + regions.size());
        if (engine != null && pushConfig != null && canTranscode()) {
            // An empty region list sends nothing, so the engine keeps its previous layout.
            if (regions == null || regions.size() == 0) {
                return;
            }
            RTMPConfig.Config rtmpConfig = new RTMPConfig.Config();
            rtmpConfig.setUrl(pushUrl);
            rtmpConfig.setWidth(pushConfig.getVideoWidth());
            rtmpConfig.setHeight(pushConfig.getVideoHeight());
            rtmpConfig.setVideoFrameRate(pushConfig.getVideoFrameRate());
            rtmpConfig.setVideoBitrate(pushConfig.getVideoBitRate());
            rtmpConfig.setAudioBitrate(50 * 1000);
            rtmpConfig.setGop(15);

            DebugLogger.debug(TAG, "createVideoLiveTranCoding rtmpConfig.getWidth() = " + rtmpConfig.getWidth() + " rtmpConfig.getHeight() = " + rtmpConfig.getHeight());

            for (int i = 0; i < regions.size(); i++) {
                RTMPConfig.Stream user = new RTMPConfig.Stream();
                user.setUid((int) regions.get(i).uid);
                // Region ratios are scaled to output pixels and truncated, e.g. x 0.5 on a
                // 720-wide canvas becomes 360.
                user.setX((int) (regions.get(i).x * rtmpConfig.getWidth()));
                user.setY((int) (regions.get(i).y * rtmpConfig.getHeight()));
                user.setWidth((int) (regions.get(i).width * rtmpConfig.getWidth()));
                user.setHeight((int) (regions.get(i).height * rtmpConfig.getHeight()));
                rtmpConfig.addStream(user);
                DebugLogger.debug(TAG, "createVideoLiveTranCoding **** user.uid = " + user.getUid() + " *** user.x = " + user.getX());
            }
            // Each call sends a full layout built from every current region, not a change.
            int res = engine.setRTMPConfig(rtmpConfig);
            DebugLogger.debug(TAG, "createVideoLiveTranCoding ****  res = " + res);

        }
    }
    /**
     * ui线程
     */
    public final void runOnMainThread(Runnable run) {
        // Runs inline when already on the main looper, so callers on the UI thread get synchronous
        // execution; otherwise the work is posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        run.run();
                    }
                });
            }
        }
    }
}
