/*
 * Connects the base live-push engine to a URTC real-time channel. It creates the URTC engine and a
 * camera capturer, joins a channel, and publishes the local stream when the client role is 1. It
 * also subscribes remote streams into renderer views and feeds preview GL textures into the
 * capturer as video frames. The calls must run in order: configEngine, then createEngine, then
 * startPush. The join is held as PENDING until the SDK reports readiness through
 * onEngineStateChange. Two volatile state enums track the join and publish state, and two maps
 * link user ids to stream names and stream names to subscribed streams; SDK callbacks update these
 * and pass events to a single IURtcEventHandler.
 */
package com.galmeto.urtc;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.kklivepush.KKLiveEngine;
import com.galmeto.engine.kklivepush.KKPreviewConfig;
import com.galmeto.engine.kklivepush.KKPushConfig;
import com.galmeto.engine.push.listener.AudioDataCallbackInterface;
import com.galmeto.urtcsdkapi.AudioVolumeInfo;
import com.galmeto.urtcsdkapi.NetworkLineInfo;
import com.galmeto.urtcsdkapi.PublishStreamConfig;
import com.galmeto.urtcsdkapi.RTMPConfig;
import com.galmeto.urtcsdkapi.StreamVideoStats;
import com.galmeto.urtcsdkapi.URTCChannel;
import com.galmeto.urtcsdkapi.URTCChannelEventHandler;
import com.galmeto.urtcsdkapi.URTCEngine;
import com.galmeto.urtcsdkapi.URTCEngineContext;
import com.galmeto.urtcsdkapi.URTCEngineEventHandler;
import com.galmeto.urtcsdkapi.URTCStream;
import com.galmeto.urtcsdkapi.URTCStreamEventHandler;
import com.galmeto.urtcsdkapi.URTCVideoCameraCapturer;
import com.galmeto.urtcsdkapi.URTCViewRenderer;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase14;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.YuvConverter;
import org.webrtc.voiceengine.WebRtcAudioEffects;
import org.webrtc.voiceengine.WebRtcAudioManager;

/**
 * Acts as its own engine, channel and stream event handler: it passes itself as the handler when
 * creating the engine, joining, publishing and subscribing, so every SDK callback lands in the on*
 * methods below.
 */
@NBSInstrumented
public class URTCEngine_Push extends KKLiveEngine implements URTCEngineEventHandler, URTCChannelEventHandler, URTCStreamEventHandler {

    private static String TAG = URTCEngine_Push.class.getSimpleName();
    /**
     * Publish slot used by unpublishStream; publishStream passes the literal 0, which refers to
     * the same slot.
     */
    private final int PUBLISH_STREAM_ID = 0;
    /**
     * The single application listener; each callback checks it for null because destroyEngine
     * clears it and addEventHandler may never have been called.
     */
    private IURtcEventHandler eventHandler;
    private URTCEngine urtcEngine;
    /**
     * Volatile because onEngineStateChange sets it from an SDK callback while startPush reads it
     * from the caller's thread; it decides whether startPush joins at once or leaves the join
     * PENDING.
     */
    private volatile boolean engineInited;
    /**
     * Holds the engine's own clone of the pushed config, and stays null until configEngine runs;
     * initURTCEngine, the callbacks and the RTMP helpers all read it.
     */
    private URtcEngineConfig mConfig;
    /**
     * Set by startPush; onStateChange and onStreamPublished subtract it from the current time to
     * report join latency in milliseconds.
     */
    private long callJoinChannelTime;
    private String publishStreamName;
    /**
     * Remembered CDN URL; when it is non-empty, stopPush sends a forward_end before leaving, and
     * setRTMPConfig uses it when the caller's config has no URL.
     */
    private String rtmpUrl;
    /**
     * One timestamp shared by every subscription, so the delay reported in onFirstVideoFrame is
     * measured from the most recent doRenderRemote call, not from the call for that stream.
     */
    private long callDoRenderRemoteTime;
    private URTCVideoCameraCapturer source;
    /**
     * Frame sink of the camera capturer; onGLRenderCallback pushes the wrapped preview textures
     * into it.
     */
    private CapturerObserver observer;
    /**
     * Moves from UNJOIN to PENDING in startPush, to JOINING in joinChannel and to JOINED on
     * onStateChange state 3; stopPush resets it to UNJOIN.
     */
    private volatile JOIN_CHANNEL_STATE channelJoinState = JOIN_CHANNEL_STATE.UNJOIN;
    /**
     * Moves from UNPUBLISH to PUBLISHING in publishStream and to PUBLISHED when onStreamPublished
     * reports this user's uid; unpublishStream and stopPush return it to UNPUBLISH.
     */
    private volatile PUBLISH_STATE streamPublishState = PUBLISH_STATE.UNPUBLISH;
    private URTCChannel urtcChannel;
    private URTCStream pubStream;
    /**
     * With the default true, frames go out without a horizontal mirror; false adds a -1 x-scale in
     * onGLRenderCallback.
     */
    private boolean flipHorizontal = true;
    /**
     * Ensures onJoinChannelSuccess fires at most once per join: onStateChange sets it for role 2,
     * and the first own onStreamPublished sets it for role 1.
     */
    private boolean joinChannelSuccessCalled;

    public URTCEngine_Push(Context context, KKPreviewConfig mPreviewConfig) {
        super(context, mPreviewConfig);
        // Stores the raw context of the SDK's shared EGL base in the inherited field;
        // onGLRenderCallback later wraps texture ids directly into frames for that SDK.
        mSharedEglContext = ((EglBase14.Context) URTCEngine.getSharedEGLBase().getEglBaseContext()).getRawContext();
    }

    /**
     * Maps each publisher uid, this user included, to its stream name. onStreamPublished fills it,
     * onStreamUnpublished removes entries and stopPush clears it; subscribe, remote mute and RTMP
     * layout resolve user ids through it.
     */
    private ConcurrentHashMap<Integer, String> streamNames = new ConcurrentHashMap<>();
    /**
     * Subscribed remote streams keyed by stream name; compound check-then-act steps lock on this
     * map itself, not on the engine.
     */
    private ConcurrentHashMap<String, URTCStream> recvStreams = new ConcurrentHashMap<>();

    /**
     * Maps KkLog levels to webrtc severities. For example, 1 and 2 both give LS_INFO, while any
     * value outside 0–4, such as 5 or -1, falls back to LS_WARNING.
     */
    private Logging.Severity getURtcLogLevel(int logLevel) {
        Logging.Severity level = Logging.Severity.LS_WARNING;
        switch (logLevel) {
            case 0:
                level = Logging.Severity.LS_VERBOSE;
                break;
            case 1:
            case 2:
                level = Logging.Severity.LS_INFO;
                break;
            case 3:
                level = Logging.Severity.LS_WARNING;
                break;
            case 4:
                level = Logging.Severity.LS_ERROR;
                break;
        }

        return level;
    }

    /**
     * Reads mConfig, so configEngine must have run first. Creates the engine with this object as
     * handler, then the camera capturer. Returns 4102 when no capturer is created, in which case
     * urtcEngine stays set and createEngine will not retry. Readiness comes later, through
     * onEngineStateChange.
     */
    private int initURTCEngine() {
        URTCEngineContext eContext = new URTCEngineContext(mContext, mConfig.getAppID(), mConfig.getChannelKey(),
                KkLog.getLogPath(), getURtcLogLevel(KkLog.getLogLevel()).ordinal(), mConfig.getReserved());
        eContext.setStyle(mConfig.getAudioScenario());
        // Role 1 always gets delay mode 0; other roles use the configured delay mode.
        eContext.setDelayMode(mConfig.getClientRole() == 1 ? 0 : mConfig.getDelayMode());
        // The context constructor already received the raw reserved flags; this overrides them
        // with bit 0x10 set as well.
        eContext.setReserved(mConfig.getReserved() | 0x10);
        KkLog.debug(TAG, "URTCEngineContext=" + eContext.toString());
        // The webrtc audio settings are static, so each init sets them both ways: scenario 2 turns
        // on style 2 and stereo input and output, and any other scenario turns them back to style
        // 0 and mono.
        if (mConfig.getAudioScenario() == 2) {
            WebRtcAudioEffects.setStyle(2);
            WebRtcAudioManager.setStereoInput(true);
            WebRtcAudioManager.setStereoOutput(true);
        } else {
            WebRtcAudioEffects.setStyle(0);
            WebRtcAudioManager.setStereoInput(false);
            WebRtcAudioManager.setStereoOutput(false);
        }
        // Cleared before creation so that only the new engine's state-0 callback marks it ready; a
        // startPush made in between stays PENDING.
        engineInited = false;
        urtcEngine = URTCEngine.createEngine(eContext, URTCEngine_Push.this);
        source = urtcEngine.createCameraCapturer();
        if (source == null) {
            KkLog.debug(TAG, "onError 4102");
            return 4102;
        }
        observer = source.getCapturerObserver();
        Logging.enableLogToDebugOutput(getURtcLogLevel(KkLog.getLogLevel()));
        return 0;
    }


    /**
     * Synchronized, and a no-op while JOINING or JOINED, so the deferred join from
     * onEngineStateChange and a direct join from startPush cannot both issue a request. A 0 result
     * only means the request was sent; JOINED is set later in onStateChange. Returns 4100 when the
     * SDK returns no channel.
     */
    private synchronized int joinChannel() {
        if (channelJoinState == JOIN_CHANNEL_STATE.JOINING || channelJoinState == JOIN_CHANNEL_STATE.JOINED) {
            return 0;
        }
        channelJoinState = JOIN_CHANNEL_STATE.JOINING;
        // Reset so that the success callback can fire again for this new join.
        joinChannelSuccessCalled = false;
        urtcChannel = urtcEngine.joinChannel(mConfig.getChannelName(), mConfig.getUid(), this);
        if (urtcChannel == null) {
            KkLog.error("join channel [ERROR]");
            return 4100;
        }
        return 0;
    }



    /**
     * Acts only from UNPUBLISH, and needs urtcChannel, which exists once the join has been issued.
     * The audio and video flags are the negations of noAudio and noVideo. It uses the channel
     * video bitrate and frame rate, and the camera capturer as the source. PUBLISHED is set only
     * when the SDK echoes this uid.
     */
    private synchronized void publishStream() {
        KkLog.debug(TAG, "publishStream");
        if (streamPublishState != PUBLISH_STATE.UNPUBLISH) {
            return;
        }
        streamPublishState = PUBLISH_STATE.PUBLISHING;
        PublishStreamConfig pubConfig = new PublishStreamConfig(!mConfig.isNoAudio(), !mConfig.isNoVideo(), mConfig.getChannelVideoBitRate(),
                mConfig.getAudioBitRate(), mConfig.getChannelVideoFrameRate(), source);
        pubStream = urtcChannel.publish(0, "camera", pubConfig, this);
    }



    /**
     * Sends forward_start for one full-canvas layer showing this user's own published stream.
     * Bitrates go from bps to kbps, for example 1500000 to 1500. The GOP equals the frame rate, so
     * 15 fps gives 15 frames, about one second. Integer.parseInt throws NumberFormatException on
     * an app id that is not numeric.
     */
    private void startCDNForward(String outUrl) {
        KkLog.debug(TAG, "startCDNForward");
        if (urtcChannel == null || pubStream == null) {
            KkLog.error("not in a room!");
            return;
        }
        RTMPConfig mRTMPConfig = new RTMPConfig();
        mRTMPConfig.setAppId(Integer.parseInt(mConfig.getAppID()));
        mRTMPConfig.setRoomId(mConfig.getChannelName());
        mRTMPConfig.setUserId(mConfig.getUid());
        mRTMPConfig.setType("forward_start");
        RTMPConfig.Config config = new RTMPConfig.Config();
        config.setWidth(mConfig.getVideoWidth());
        config.setHeight(mConfig.getVideoHeight());
        config.setVideoBitrate(mConfig.getVideoBitRate()/1000);
        config.setVideoFrameRate(mConfig.getVideoFrameRate());
        config.setAudioBitrate(mConfig.getAudioBitRate()/1000);
        config.setGop(mConfig.getVideoFrameRate());
        config.setUrl(outUrl);
        mRTMPConfig.setConfig(config);
        RTMPConfig.Stream stream = new RTMPConfig.Stream();
        stream.setName(pubStream.getStreamName());
        stream.setX(0);
        stream.setY(0);
        stream.setWidth(mConfig.getVideoWidth());
        stream.setHeight(mConfig.getVideoHeight());
        stream.setZOrder(0);
        stream.setRenderMode(1);
        config.addStream(stream);
        urtcChannel.setRTMPForward(NBSGsonInstrumentation.toJson(new Gson(), mRTMPConfig));
    }

    /**
     * Sends only the identity fields with type forward_end, so it needs a channel but no published
     * stream.
     */
    private void stopCDNForward() {
        KkLog.debug(TAG, "stopCDNForward");
        if (urtcChannel == null) {
            KkLog.error("not in a room!");
            return;
        }
        RTMPConfig mRTMPConfig = new RTMPConfig();
        mRTMPConfig.setAppId(Integer.parseInt(mConfig.getAppID()));
        mRTMPConfig.setRoomId(mConfig.getChannelName());
        mRTMPConfig.setUserId(mConfig.getUid());
        mRTMPConfig.setType("forward_end");
        urtcChannel.setRTMPForward(NBSGsonInstrumentation.toJson(new Gson(), mRTMPConfig));
    }

    /**
     * Checks, removes and unsubscribes under the recvStreams lock, so concurrent calls unsubscribe
     * a stream only once; unknown names, or calls after the channel is gone, do nothing.
     */
    private void stopRenderRemote(String streamName) {
        synchronized (recvStreams) {
            URTCStream urtcStream = recvStreams.get(streamName);
            if (urtcStream != null && urtcChannel != null) {
                recvStreams.remove(streamName);
                KkLog.debug(TAG, "unSubscribe " + streamName);
                urtcChannel.unSubscribe(urtcStream);
            }
        }
    }

    /**
     * stopPush runs first so the channel is left and streams are released before the capturer and
     * the engine are destroyed.
     */
    private void uninitURTCEngine() {
        if (urtcEngine != null) {
            stopPush();
            urtcEngine.destroyCameraCapturer(source);
            URTCEngine.destroyEngine();
            urtcEngine = null;
        }
    }


    /**
     * Resets the state to UNPUBLISH right away instead of waiting for a callback, so a later
     * role-1 configEngine or join can publish again.
     */
    private synchronized void unpublishStream() {
        KkLog.debug(TAG, "unpublishStream");
        if (pubStream != null) {
            urtcChannel.unPublish(PUBLISH_STREAM_ID);
            streamPublishState = PUBLISH_STATE.UNPUBLISH;
            pubStream = null;
        }
    }

    /**
     * Keeps only one listener; a second call replaces the first.
     */
    public void addEventHandler(IURtcEventHandler h) {
        KkLog.debug(TAG, "[API]addEventHandler");
        this.eventHandler = h;
    }

    @Override
    public void configEngine(KKPushConfig config) {
        KkLog.debug(TAG, "[API]configEngine");
        if (!(config instanceof URtcEngineConfig)) {
            KkLog.error(TAG, "not a URtcEngineConfig instance! pls use URtcEngineConfig");
            return;
        }
        // Anything other than URtcEngineConfig was rejected above, so this cast cannot fail.
        URtcEngineConfig rtcConfig = (URtcEngineConfig) config;
        try {
            mConfig = (URtcEngineConfig) rtcConfig.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // When mBland is set, width and height are swapped if needed so that width is at least
        // height; for example, 720x1280 becomes 1280x720.
        if (mBland && mConfig.getVideoWidth() < mConfig.getVideoHeight()) {
            int tempWidth = mConfig.getVideoWidth();
            mConfig.setVideoWidth(mConfig.getVideoHeight());
            mConfig.setVideoHeight(tempWidth);
        }

        KkLog.debug(TAG, "configEngine " + mConfig.toString());
        // Handles a role change while live: role 1 in a joined channel starts publishing, and role
        // 2 with a published stream stops it.
        if (channelJoinState == JOIN_CHANNEL_STATE.JOINED && mConfig.getClientRole() == 1) {
            publishStream();
        }
        if (streamPublishState == PUBLISH_STATE.PUBLISHED && mConfig.getClientRole() == 2) {
            unpublishStream();
        }
        // Applied only once the engine exists. Role 1 always turns super-low-delay live off; role
        // 2 turns it on only when delay mode is 1.
        if(null != urtcEngine) {
            if(mConfig.getClientRole()==1) {
                urtcEngine.setParam(KKLiveEngine.PARAMETER_TYPE.PARAM_SUPER_LOW_DELAY_LIVE.ordinal(),"false");
            }else if(mConfig.getClientRole()==2){
                urtcEngine.setParam(KKLiveEngine.PARAMETER_TYPE.PARAM_SUPER_LOW_DELAY_LIVE.ordinal(),mConfig.getDelayMode()==1?"true":"false");
            }
        }
    }

    @Override
    public int createEngine() {
        KkLog.debug(TAG, "[API]createEngine");
        if (urtcEngine != null) {
            KkLog.debug(TAG, "URtcEngine already created");
            return 0;
        }
        return initURTCEngine();
    }

    @Override
    public SurfaceView createRemoteRenderView(Context context) {
        KkLog.debug(TAG, "[API]createRemoteRenderView");
        URTCViewRenderer urtcViewRenderer = new URTCViewRenderer(context);
        urtcViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        return urtcViewRenderer;
    }

    @Override
    public void destroyEngine() {
        KkLog.debug(TAG, "[API]destroyEngine");
        super.destroyEngine();
        uninitURTCEngine();
        KkLog.debug(TAG, "Engine destroyed");
        this.eventHandler = null;
        engineInited = false;
    }

    @Override
    public int doRenderRemote(int userId, SurfaceView view, int renderMode) {
        KkLog.debug(TAG, "[API]doRenderRemote");
        if (view != null && !(view instanceof URTCViewRenderer)) {
            KkLog.error("Not create by createRemoteRenderView !");
            throw new IllegalArgumentException("Invalid view! Not create by createRemoteRenderView");
        }
        if (urtcChannel != null && channelJoinState == JOIN_CHANNEL_STATE.JOINED) {
            synchronized (recvStreams) {
                String streamName = streamNames.get(userId);
                URTCStream urtcStream = null;
                if (streamName != null) {
                    if (view == null) {
                        urtcStream = urtcChannel.subscribe(streamName, URTCEngine_Push.this);
                    } else {
                        URTCViewRenderer urtcViewRenderer = (URTCViewRenderer) view;
                        if (renderMode == 2) {
                            urtcViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                        } else {
                            urtcViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        }
                        urtcStream = urtcChannel.subscribe(streamName, urtcViewRenderer, URTCEngine_Push.this);
                    }
                    if (urtcStream != null) {
                        // Start point for the first-frame delay reported in onFirstVideoFrame.
                        callDoRenderRemoteTime = System.currentTimeMillis();
                        recvStreams.put(streamName, urtcStream);
                        return 0;
                    }
                }
            }
        }
        return 4103;
    }

    public int doRenderRemotePKUser(int userId, String streamId, SurfaceView view, int renderMode) {
        // Builds the stream name directly instead of looking it up: app id "100", streamId "abc"
        // and userId 7 give "100_abc_7_0", so users absent from streamNames can be subscribed.
        return doRenderRemotePKUser(mConfig.getAppID() + "_" + streamId + "_" + userId + "_0", view, renderMode);
    }

    @Override
    public String getParameter(String param, String options) {
        KkLog.debug(TAG, "[API]getParameter");
        return super.getParameter(param, options);
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        KkLog.debug(TAG, "[API]isSpeakerphoneEnabled");
        if (urtcEngine != null) {
            return urtcEngine.isSpeakerPhoneEnabled();
        }
        return false;
    }

    @Override
    public int mutedLocalStream(int streamType, int streamId, boolean mute) {
        KkLog.debug(TAG, "[API]mutedLocalStream");
        if (streamType == 0) {
            if (urtcChannel != null && pubStream != null) {
                pubStream.muteAudio(mute);
            }
        } else if (streamType == 1) {
            if (pubStream != null) {
                pubStream.muteVideo(mute);
            }
        }
        return 0;
    }

    @Override
    public int mutedRemoteStream(int streamType, boolean all, int streamId, boolean mute) {
        KkLog.debug(TAG, "[API]mutedRemoteStream");
        synchronized (recvStreams) {
            if (all) {
                for (Map.Entry<String, URTCStream> ent : recvStreams.entrySet()) {
                    if (streamType == 0) {
                        KkLog.debug(TAG, "muteAudio " + ent.getKey());
                        ent.getValue().muteAudio(mute);
                    } else if (streamType == 1) {
                        KkLog.debug(TAG, "muteVideo " + ent.getKey());
                        ent.getValue().muteVideo(mute);
                    }
                }
            } else {
                String streamName = streamNames.get(streamId);
                URTCStream urtcStream = streamName == null ? null : recvStreams.get(streamName);
                if (urtcStream == null) {
                    return 0;
                }
                if (streamType == 0) {
                    KkLog.debug(TAG, "muteAudio " + urtcStream);
                    urtcStream.muteAudio(mute);
                } else if (streamType == 1) {
                    KkLog.debug(TAG, "muteVideo " + urtcStream);
                    urtcStream.muteVideo(mute);
                }
            }
            return 0;
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo info) {
        if (eventHandler != null) {
            eventHandler.onAudioVolume(info.getUid(), info.getVolume());
        }
    }

    @Override
    public void onEngineStateChange(Integer eventCode) {
        KkLog.debug(TAG, "onEngineStateChange state:" + eventCode);
        if (eventCode.intValue() == 0) {
            engineInited = true;
            if (channelJoinState == JOIN_CHANNEL_STATE.PENDING) {
                joinChannel();
            }
        }
    }

    @Override
    public void onFirstVideoFrame(Integer userId, String streamId, Integer streamType, Integer width, Integer height, Integer reserved) {
        int streamdelay = (int) (System.currentTimeMillis() - callDoRenderRemoteTime);
        for (Map.Entry<Integer, String> entry : streamNames.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(streamId)) {
                userId = entry.getKey();
            }
        }
        KkLog.debug(TAG, "onFirstVideoFrame uid:" + userId + ",streamName:" + streamId + ",width:" + width + ",height:" + height + ",elapsed:" + streamdelay);
        if (eventHandler != null) {
            eventHandler.onFirstVideoFrame(userId, width, height, streamdelay);
        }
    }

    @Override
    public void onGLRenderCallback(boolean isVideoFlipRGBA, int textureId, float[] texMatrix, int width, int height) {
        if (observer != null && channelJoinState == JOIN_CHANNEL_STATE.JOINED && !mConfig.isNoVideo()) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(-0.5f, -0.5f);
            if (!flipHorizontal)
                matrix.postScale(-1f, 1f);
            //(视频大小不一致，完整中心裁剪)
            float radio0 = (float) (mConfig.getChannelVideoWidth()) / width;
            float radio1 = (float) (mConfig.getChannelVideoHeight()) / height;
            // Centre crop to the channel's aspect ratio. For a 720x1280 channel and a 1280x720
            // texture, radio0 = 0.5625 and radio1 ≈ 1.778, so x is scaled by about 0.316 and only
            // the middle third of the width is kept; equal ratios leave the matrix unscaled.
            if (radio0 > radio1) {
                matrix.postScale(1, radio1 / radio0);
            } else if (radio0 < radio1) {
                matrix.postScale(radio0 / radio1, 1);
            }
            // The vertical flip lines up the bottom-left origin of the GL texture with the
            // top-down frame layout before the centre offset is undone.
            matrix.postScale(1, -1);
            matrix.postTranslate(0.5f, 0.5f);
            int realWidth = mConfig.getChannelVideoWidth();
            int realHeight = mConfig.getChannelVideoHeight();
            // In landscape the frame is rotated 90° about the centre and its declared size is
            // swapped, for example from 720x1280 to 1280x720.
            if(mBland) {
                matrix.postRotate(90, 0.5f, 0.5f);
                realWidth = mConfig.getChannelVideoHeight();
                realHeight = mConfig.getChannelVideoWidth();
            }
            VideoFrame.Buffer buffer = new TextureBufferImpl(
                    realWidth,
                    realHeight,
                    VideoFrame.TextureBuffer.Type.RGB, textureId,
                    matrix, (Handler) null, (YuvConverter) null, (Runnable) null);
            // Timestamp from elapsedRealtime in milliseconds converted to nanoseconds, so its
            // resolution is 1 ms.
            long timestamp = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
            observer.onFrameCaptured(new VideoFrame(buffer, 0, timestamp));
            // Drops this method's reference after handing the frame over; an observer that keeps
            // the frame must retain its own.
            buffer.release();
        }
    }

    @Override
    public void onNetworkProbeResult(List<NetworkLineInfo> list) {
        for (NetworkLineInfo info : list
        ) {
            KkLog.debug(TAG, "onNetworkProbeResult info:" + info.toString());
        }
    }

    @Override
    public void onRTMPForwardMessage(String jsonMessage) {
        KkLog.debug(TAG, "onRTMPForwardMessage jsonMessage:" + jsonMessage);
        int code = -1;
        int forwardId = 0;
        String message = null;
        int serverId =0;
        try {
            JSONObject result = new JSONObject(jsonMessage);
            if (result.has("result")) {
                JSONObject item = result.getJSONObject("result");
                code = item.optInt("code", -1);
                forwardId = item.optInt("forwarderId");
                serverId = item.optInt("serverId");
                message = item.optString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            KkLog.debug(TAG, "onRTMPForward code=" + code + " forwarderId=" + forwardId + " message=" + message);
            if (eventHandler != null) {
                eventHandler.onRTMPForward(code, forwardId, message,serverId);
            }
        }
    }

    @Override
    public void onStateChange(String roomId, Integer state, Integer stateCode, String errMsg) {
        KkLog.debug(TAG, "onStateChange channelId:" + roomId + ",state : " + state + ",code:" + stateCode + ",errMsg:" + errMsg);
        if (state.intValue() == 2) {
            KkLog.debug(TAG, "server connected...");
        }
        if (state.intValue() == 5) {
            KkLog.debug(TAG, "server disconnect...");
        }
        if (state.intValue() == 6) {
            KkLog.error(TAG, "server connect failed!");
        }
        if (state.intValue() == 4) {
            KkLog.debug(TAG, "leave channel...");
            if (eventHandler != null) {
                eventHandler.onLeaveChannel(roomId);
            }
        }
        if (state.intValue() == 3) {
            KkLog.debug(TAG, "channel joined...");
            if (channelJoinState == JOIN_CHANNEL_STATE.JOINED) {
                KkLog.warning(TAG, "already in channel.Do nothing");
                return;
            }
            channelJoinState = JOIN_CHANNEL_STATE.JOINED;
            if (mConfig.getClientRole() == 2) {
                joinChannelSuccessCalled = true;
                KkLog.debug(TAG, "onJoinChannelSuccess channel=" + roomId + " uid=" + mConfig.getUid());
                if (eventHandler != null) {
                    int elapsed = (int) (System.currentTimeMillis() - callJoinChannelTime);
                    eventHandler.onJoinChannelSuccess(roomId, mConfig.getUid(), elapsed);
                }
            } else if (mConfig.getClientRole() == 1) {
                publishStream();
            }
        }
    }

    @Override
    public void onStreamAudioMuteStatus(Integer uid, String streamId, Boolean bMute) {
        KkLog.debug(TAG, "onStreamAudioMuteStatus uid : " + uid + ",streamName:" + streamId + ",bmute:" + bMute);
        if (eventHandler != null) {
            eventHandler.onStreamAudioMuteStatus(uid, streamId, bMute);
        }
    }

    @Override
    public void onStreamPublished(String channelId, Integer uid, String streamId, String userData, Boolean bAudioMute, Boolean bVideoMute) {
        KkLog.debug(TAG, "onStreamPublished channelId:" + channelId + ",uid : " + uid + ",streamName:" + streamId + ",bAudioMute:" +
                bAudioMute + ",bVideoMute:" + bVideoMute);
        streamNames.put(uid, streamId);
        if (uid.intValue() == mConfig.getUid()) {
            streamPublishState = PUBLISH_STATE.PUBLISHED;
            publishStreamName = streamId;
            if (!joinChannelSuccessCalled) {
                urtcEngine.updateAudioRoute(true);
                joinChannelSuccessCalled = true;
                KkLog.debug(TAG, "onJoinChannelSuccess channel=" + channelId + " uid=" + mConfig.getUid() + " streamname="+publishStreamName);
                if (eventHandler != null) {
                    int elapsed = (int) (System.currentTimeMillis() - callJoinChannelTime);
                    eventHandler.onJoinChannelSuccess(channelId, mConfig.getUid(), elapsed);
                }
            }
        } else {
            KkLog.debug(TAG, "onUserJoined uid=" + uid);
            if (eventHandler != null) {
                eventHandler.onUserJoined(uid);
            }
        }
    }

    @Override
    public void onStreamStateChange(Integer uid, String streamId, Integer stateCode, Integer updatetype, String updateExtraMsg) {
        KkLog.debug(TAG, "onStreamStateChange uid:" + uid + ",streamName:" + streamId + ",msg:" + updateExtraMsg);
    }

    @Override
    public void onStreamUnpublished(String channelId, Integer uid, String streamId, String updateExtraMsg) {
        KkLog.debug(TAG, "onStreamUnpublished channelId:" + channelId + ",uid : " + uid + ",streamName:" + streamId);
        streamNames.remove(uid);
        if (uid.intValue() == mConfig.getUid()) {
            urtcEngine.updateAudioRoute(false);
        } else {
            new Thread(() -> stopRenderRemote(streamId)).start();
            KkLog.debug(TAG, "onUserOffline uid=" + uid);
            if (eventHandler != null) {
                eventHandler.onUserOffline(uid);
            }
        }
    }

    @Override
    public void onStreamVideoMuteStatus(Integer uid, String streamName, Boolean bMute) {
        KkLog.debug(TAG, "onStreamVideoMuteStatus uid : " + uid + ",streamName:" + streamName + ",bmute:" + bMute);
        if (eventHandler != null) {
            eventHandler.onStreamVideoMuteStatus(uid, streamName, bMute);
        }
    }

    @Override
    public void onStreamVideoStats(Integer uid, String streamId, StreamVideoStats stats) {
        if (eventHandler != null) {
            eventHandler.onStreamStats(uid, streamId, stats);
        }
    }

    @Override
    public int renewToken(String token) {
        KkLog.debug(TAG, "[API]renewToken");
        return 0;
    }

    @Override
    public void setAudioDataCallbackInterface(AudioDataCallbackInterface adci) {
        KkLog.debug(TAG, "[API]setAudioDataCallbackInterface");
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        KkLog.debug(TAG, "[API]setEnableSpeakerphone");
        if (urtcEngine != null) {
            urtcEngine.setEnableSpeakerPhone(enabled);
            return 0;
        }
        return -1;
    }

    @Override
    public void setFlipHorizontal(boolean flip) {
        KkLog.debug(TAG, "[API]setFlipHorizontal");
        flipHorizontal = flip;
    }

    @Override
    public void setParameters(String param) {
        KkLog.debug(TAG, "[API]setParameters");
        super.setParameters(param);
    }

    @Override
    public int setPushRtmp(boolean pushRtmp, String pushUrl) {
        KkLog.debug(TAG, "[API]setPushRtmp");
        if (pushRtmp) {
            rtmpUrl = pushUrl;
        } else {
            stopCDNForward();
        }
        return 0;
    }

    /**
     * Allowed only for role 1, otherwise returns 4097. Copies the layout's size and rates into
     * mConfig in bps, then rewrites the caller's config in place. Sends only while PUBLISHED,
     * otherwise returns 4101; on success it returns the SDK's result.
     */
    public int setRTMPConfig(RTMPConfig.Config config) {
        KkLog.debug(TAG, "[API]setRTMPConfig");
        if (mConfig.getClientRole() != 1) {
            KkLog.error("Wrong client role! You are audience,can't do this operation.");
            return 4097;
        }
        KkLog.debug(TAG, "config=" + config.toString());
        for (RTMPConfig.Stream s : config.getStreams()
        ) {
            KkLog.debug(TAG, "stream=" + s.toString());
        }
        //更新配置
        mConfig.setVideoWidth(config.getWidth());
        mConfig.setVideoHeight(config.getHeight());
        mConfig.setVideoFrameRate(config.getVideoFrameRate());
        mConfig.setVideoBitRate(config.getVideoBitrate());
        mConfig.setAudioBitRate(config.getAudioBitrate());

        // A non-empty URL replaces the remembered one; an empty URL is filled in from the
        // remembered one.
        if (!TextUtils.isEmpty(config.getUrl())) {
            rtmpUrl = config.getUrl();
        } else {
            config.setUrl(rtmpUrl);
        }
        // Converted to kbps after mConfig took the bps values; for example, 800000 becomes 800.
        config.setVideoBitrate(config.getVideoBitrate()/1000);
        config.setAudioBitrate(config.getAudioBitrate()/1000);
        // Size is clamped to at least 16; for example, 8x0 becomes 16x16, and a 16x16 layout is
        // then forced to 15 fps.
        if (config.getWidth() < 16) {
            config.setWidth(16);
        }
        if (config.getHeight() < 16) {
            config.setHeight(16);
        }
        if (config.getWidth() == 16 && config.getHeight() == 16) {
            config.setVideoFrameRate(15);
        }
        RTMPConfig mRTMPConfig = new RTMPConfig();
        mRTMPConfig.setConfig(config);
        mRTMPConfig.setAppId(Integer.parseInt(mConfig.getAppID()));
        mRTMPConfig.setRoomId(mConfig.getChannelName());
        mRTMPConfig.setUserId(mConfig.getUid());
        mRTMPConfig.setType("forward_start");
        // Each layer's uid is resolved to its stream name; an unknown uid is logged and keeps any
        // name it already had.
        for (RTMPConfig.Stream s : config.getStreams()
        ) {
            String streamId = streamNames.get(s.getUid());
            if (streamId != null) {
                s.setName(streamId);
            } else {
                KkLog.error("Not find streamName of uid " + s.getUid());
            }
        }
        if (streamPublishState == PUBLISH_STATE.PUBLISHED && urtcChannel != null) {
            return urtcChannel.setRTMPForward(NBSGsonInstrumentation.toJson(new Gson(), mRTMPConfig));
        }
        return 4101;
    }

    @Override
    public int setSpeakerphoneVolume(int volume) {
        KkLog.debug(TAG, "[API]setSpeakerphoneVolume");
        return 0;
    }

    @Override
    public int setVolume(int volume, int streamId) {
        KkLog.debug(TAG, "[API]setVolume");
        return 0;
    }

    @Override
    public int startPush(String pushUrl) {
        KkLog.debug(TAG, "[API]startPush");
        if (channelJoinState == JOIN_CHANNEL_STATE.JOINING || channelJoinState == JOIN_CHANNEL_STATE.JOINED) {
            return 0;
        }
        channelJoinState = JOIN_CHANNEL_STATE.PENDING;
        if (!TextUtils.isEmpty(pushUrl)) {
            rtmpUrl = pushUrl;
        }
        callJoinChannelTime = System.currentTimeMillis();
        if (engineInited) {
            return joinChannel();
        }
        return 0;
    }

    @Override
    public int stopPush() {
        KkLog.debug(TAG, "[API]stopPush");
        if (null != urtcChannel) {
            if (!TextUtils.isEmpty(rtmpUrl)) {
                stopCDNForward();
            }
            unpublishStream();
            streamNames.clear();
            synchronized (recvStreams) {
                for (Map.Entry<String, URTCStream> entry : recvStreams.entrySet()) {
                    KkLog.debug(TAG, "unSubscribe " + entry.getKey());
                    urtcChannel.unSubscribe(entry.getValue());
                }
                recvStreams.clear();
            }
            KkLog.debug(TAG, "leaveChannel");
            urtcEngine.leaveChannel(urtcChannel);
            KkLog.debug(TAG, "channelLeaved");
            urtcChannel=null;
        }
        channelJoinState = JOIN_CHANNEL_STATE.UNJOIN;
        streamPublishState = PUBLISH_STATE.UNPUBLISH;
        return 0;
    }

    /**
     * Uses the same appId_streamId_userId_0 name format as doRenderRemotePKUser.
     */
    public void stopRenderRemotePKUser(int userId, String streamId) {
        stopRenderRemote(mConfig.getAppID() + "_" + streamId + "_" + userId + "_0");
    }

    @Override
    public void setParameters(int type, String params) {
        KkLog.debug(TAG, "[API]setParameters type:" + type + " value:" + params);
        if(type==KKLiveEngine.PARAMETER_TYPE.PARAM_PUBSTREAM_MAXBITREATE.ordinal()
                ||type==KKLiveEngine.PARAMETER_TYPE.PARAM_SUPER_LOW_DELAY_LIVE.ordinal()
                || type==KKLiveEngine.PARAMETER_TYPE.PARAM_SLDL_SYNC_MULTI_STREAM.ordinal()) {
            urtcEngine.setParam(type, params);
        }
    }

    /**
     * Same steps as doRenderRemote, but the stream name is given directly instead of resolved
     * through streamNames.
     */
    private int doRenderRemotePKUser(String streamName, SurfaceView view, int renderMode) {
        KkLog.debug(TAG, "[API]doRenderRemotePKUser");
        if (view != null && !(view instanceof URTCViewRenderer)) {
            KkLog.error("Not create by createRemoteRenderView !");
            throw new IllegalArgumentException("Invalid view! Not create by createRemoteRenderView");
        }
        if (urtcChannel != null && channelJoinState == JOIN_CHANNEL_STATE.JOINED) {
            synchronized (recvStreams) {
                URTCStream urtcStream = null;
                if (streamName != null) {
                    if (view == null) {
                        urtcStream = urtcChannel.subscribe(streamName, URTCEngine_Push.this);
                    } else {
                        URTCViewRenderer urtcViewRenderer = (URTCViewRenderer) view;
                        if (renderMode == 2) {
                            urtcViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                        } else {
                            urtcViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        }
                        urtcStream = urtcChannel.subscribe(streamName, urtcViewRenderer, URTCEngine_Push.this);
                    }
                    if (urtcStream != null) {
                        callDoRenderRemoteTime = System.currentTimeMillis();
                        recvStreams.put(streamName, urtcStream);
                        return 0;
                    }
                }
            }
        }
        return 4103;
    }


    /**
     * Local publish progress: PUBLISHING waits for the SDK to echo this user's uid in
     * onStreamPublished.
     */
    public enum PUBLISH_STATE {
        UNPUBLISH,
        PUBLISHING,
        PUBLISHED
    }


    /**
     * PENDING means startPush ran but the engine was not ready yet; onEngineStateChange then
     * performs the join.
     */
    public enum JOIN_CHANNEL_STATE {
        UNJOIN,
        PENDING,
        JOINING,
        JOINED
    }
}
