/*
 * Manages a single process-wide engine. createEngine loads the native library and builds the
 * native engine once under nativeLock, and later calls return the same instance until
 * destroyEngine frees it. The native handle and the shared EGL context are static. Once
 * destroyEngine zeroes the handle, any URTCEngine reference still held throws
 * IllegalStateException from the methods that check it, while the audio methods just return.
 * Channels come from joinChannel and end with leaveChannel. The system spider serves both as a
 * data source for native code and as the network-change observer.
 */
package com.galmeto.urtcsdkapi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Set;

import org.appspot.apprtc.AppRTCAudioManager;
import org.webrtc.CalledByNative;
import org.webrtc.ContextUtils;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.NetworkChangeDetector;
import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.RendererCommon;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;

public class URTCEngine {
    private static final String TAG = URTCEngine.class.getSimpleName();
    private static final String SO_NAME = "urtc_urtcsdkapi_jni";

    private static final String DEFAULT_LOG_DIR = "native_log";

    /**
     * Static so that destroyEngine can zero it for every reference. It is set from
     * nativeCreateURTCEngine even when that call returns zero.
     */
    private static long nativeURTCEngine;

    /**
     * Guards creation and destruction of the singleton, its native handle, and the EGL and spider
     * statics.
     */
    private static final Object nativeLock = new Object();

    /**
     * Non-null only while a native engine exists.
     */
    private static URTCEngine urtcEngine;

    /**
     * Reset to 0 by joinChannel and set by native code through setJoinChannelError.
     */
    private Integer callbackErrNumber;

    /**
     * Created lazily by getSharedEGLBase and released by destroyEngine.
     */
    private static EglBase eglBase;

    private static URTCEngineSystemSpiderImpl systemSpider;

    private NetworkMonitorAutoDetect networkMonitor;

    private AppRTCAudioManager audioManager;

    /**
     * Only createEngine calls this, after native creation has succeeded. networkListener is the
     * system spider, so the connection type changes it receives feed its getNetworkType answer.
     */
    private URTCEngine(long engine, Context context, NetworkChangeDetector.Observer networkListener) {
        nativeURTCEngine = engine;
        audioManager = AppRTCAudioManager.create(context);
        audioManager.start(URTCEngine::onAudioManagerDevicesChanged);

        networkMonitor = new NetworkMonitorAutoDetect(networkListener, context);
    }

    private void checkURTCEngineExists() {
        if (nativeURTCEngine == 0L) {
            throw new IllegalStateException("URTCEngine has been disposed.");
        }
    }

    /**
     * Returns null if the app ID, certificate or Android context is missing, or if native creation
     * returns 0; a later call then tries again. Once an engine exists, the new context and handler
     * are ignored and the existing engine is returned, though the checks and the default log path
     * still run first.
     */
    public static URTCEngine createEngine(URTCEngineContext engineContext, URTCEngineEventHandler eventHandler) {

        if (engineContext.getAppId() == null) {
            return null;
        }
        if (engineContext.getCertificate() == null) {
            return null;
        }
        if (engineContext.getContext() == null) {
            return null;
        }

        // 没设置log路径，给个默认路径
        if (engineContext.getLogFilePath() == null || engineContext.getLogFilePath().isEmpty()) {
            // The default is a native_log folder in the app's external files directory. The path
            // is written back into engineContext before native creation reads it.
            File logDir = new File(engineContext.getContext().getExternalFilesDir(null), DEFAULT_LOG_DIR);
            engineContext.setLogFilePath(logDir.getAbsolutePath());
        }

        synchronized (nativeLock) {
            if (urtcEngine == null) {
                ContextUtils.initialize(engineContext.getContext());

                // The native library has to be loaded before nativeCreateURTCEngine is called.
                URTCNativeLoader.initialize(new URTCNativeLoader.DefaultLoader(), SO_NAME);

                Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);

                // The encoder shares the EGL context that renderers use. Under the
                // DefaultVideoEncoderFactory arguments, the flags enable the Intel VP8 encoder and
                // leave H.264 High profile off; the decoder gets no shared EGL context.
                VideoEncoderFactory videoEncoderFactory =
                        new DefaultVideoEncoderFactory(URTCEngine.getSharedEGLBase().getEglBaseContext(),
                                true, false);
                VideoDecoderFactory videoDecoderFactory =
                        new DefaultVideoDecoderFactory((EglBase.Context) null);

                systemSpider = new URTCEngineSystemSpiderImpl();

                long engine = nativeCreateURTCEngine(engineContext, videoEncoderFactory, videoDecoderFactory, eventHandler, systemSpider);
                nativeURTCEngine = engine;

                // A zero handle leaves urtcEngine null, so this method returns null.
                if (engine != 0L) {
                    urtcEngine = new URTCEngine(engine, engineContext.getContext(), systemSpider);
                }
            }
        }

        return urtcEngine;
    }

    /**
     * Returns an uninitialized renderer, and URTCChannel.subscribe calls init on it. overTop sets
     * both z-order flags together.
     */
    public static URTCViewRenderer createRendererView(Context context, boolean overTop) {
        URTCViewRenderer view = new URTCViewRenderer(context);
        view.setZOrderOnTop(overTop);
        view.setZOrderMediaOverlay(overTop);
        view.setKeepScreenOn(true);
        view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Does nothing when no engine exists. The native engine is freed first, then audio and network
     * monitoring stop, and the shared EGL context and ContextUtils are released last, so the next
     * createEngine starts from scratch.
     */
    public static void destroyEngine() {
        synchronized (nativeLock) {
            if (urtcEngine != null) {

                nativeFreeURTCEngine(nativeURTCEngine);
                nativeURTCEngine = 0L;

                if (urtcEngine.audioManager != null) {
                    urtcEngine.audioManager.stop();
                    urtcEngine.audioManager = null;
                }

                if (urtcEngine.networkMonitor != null) {
                    urtcEngine.networkMonitor.destroy();
                    urtcEngine.networkMonitor = null;
                }

                nativeURTCEngine = 0L;

                urtcEngine = null;

                if (eglBase != null) {
                    eglBase.release();
                }
                eglBase = null;

                systemSpider = null;

                ContextUtils.releaseContext();
            }
        }
    }


    // 懒加载的共享 EglBase，渲染和编码共用
    public static EglBase getSharedEGLBase() {
        // Also called outside nativeLock, by URTCChannel.subscribe. After destroyEngine, the next
        // call creates a new context.
        if (eglBase == null) {
            eglBase = EglBase.create(null, EglBase.CONFIG_PLAIN);
        }
        return eglBase;
    }


    /**
     * Only logs device changes; device selection stays with the audio manager.
     */
    private static void onAudioManagerDevicesChanged(AppRTCAudioManager.AudioDevice device, Set<AppRTCAudioManager.AudioDevice> newDevices) {
        Logging.e(TAG, "onAudioManagerDevicesChanged: " + newDevices + ", selected: " + device);
    }

    /**
     * Returns false once destroyEngine has set the audio manager to null; otherwise it returns the
     * audio manager's result.
     */
    public boolean changeSpeakerVolume(int volumeRatio) {
        if (audioManager == null) return false;

        return this.audioManager.setStreamVolume(volumeRatio);
    }

    public URTCVideoCameraCapturer createCameraCapturer() {
        checkURTCEngineExists();

        return nativeCreateCameraCapturer(nativeURTCEngine);
    }

    /**
     * The Java capturer is destroyed before the native one. With a null capturer, only the native
     * side is destroyed.
     */
    public int destroyCameraCapturer(URTCVideoCameraCapturer cameraCapturer) {

        checkURTCEngineExists();

        if (cameraCapturer != null) {
            cameraCapturer.destroy();
        }
        return nativeDestroyCameraCapturer(nativeURTCEngine);
    }


    public boolean isSpeakerPhoneEnabled() {
        if (audioManager == null) return false;
        // Comparing ordinals here is the same as comparing the enum values.
        return audioManager.getSelectedAudioDevice().ordinal() == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE.ordinal();
    }

    public URTCChannel joinChannel(String channelName, Integer uid, URTCChannelEventHandler eventHandler) {
        checkURTCEngineExists();

        // uid is unboxed here, so it must be non-null. A null name or a uid of 0 returns null
        // without a native call.
        if (channelName == null || uid == 0) {
            return null;
        }

        // Cleared before the native join, so any error reported through setJoinChannelError
        // belongs to this join.
        callbackErrNumber = 0;

        // Passing this lets native code report join errors through setJoinChannelError.
        return nativeJoinChannel(nativeURTCEngine, channelName, uid, this, eventHandler);
    }


    public int leaveChannel(URTCChannel channel) {
        checkURTCEngineExists();

        // A null ID means clearChannel has already run, so a second leave returns -1 without
        // touching native code.
        String channelId = channel.getChannelID();
        if (channelId == null) {
            Logging.e(TAG, "leave twice ?");
            return -1;
        }

        int ret = nativeLeaveChannel(nativeURTCEngine, channelId);
        // The channel is cleared whatever nativeLeaveChannel returns.
        channel.clearChannel();
        return ret;
    }


    public void setEnableSpeakerPhone(boolean enable) {

        if (audioManager == null) return;

        // Sets only the default device; isSpeakerPhoneEnabled reports the device that the audio
        // manager actually selects.
        if (enable) {
            audioManager.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        } else {
            audioManager.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
        }
    }


    @CalledByNative
    public void setJoinChannelError(Integer error) {
        Logging.e(TAG, "join channel error no : " + error);
        callbackErrNumber = error;
    }

    public int setOpaqueOption(String jsonString, String token) {
        checkURTCEngineExists();

        return nativeSetOpaqueOption(nativeURTCEngine, jsonString, token);
    }


    public int setParam(int key, String value) {
        checkURTCEngineExists();

        return nativeSetParam(nativeURTCEngine, key, value);
    }

    public void startNetworkProbe(long time) {
        checkURTCEngineExists();
        // The native return value is discarded.
        nativeStartNetworkProbe(nativeURTCEngine, time);
    }

    public int switchNetwork(long netId) {
        checkURTCEngineExists();

        return nativeSwitchNetwork(nativeURTCEngine, netId);
    }

    public void updateAudioRoute(boolean isPushing) {
        if (audioManager == null) return;

        // The pushing flag is static on AppRTCAudioManager, so it applies to every instance. It is
        // set before the device state is re-evaluated.
        AppRTCAudioManager.setPushing(isPushing);
        this.audioManager.updateAudioDeviceState();
    }


    private static native long nativeCreateURTCEngine(URTCEngineContext engineContext,
                                                      VideoEncoderFactory encoderFactory,
                                                      VideoDecoderFactory videoDecoderFactory,
                                                      URTCEngineEventHandler eventHandler,
                                                      URTCEngineSystemSpider systemSpider);

    private static native void nativeFreeURTCEngine(long engine);

    private static native URTCVideoCameraCapturer nativeCreateCameraCapturer(long engine);

    private static native int nativeDestroyCameraCapturer(long engine);

    private static native URTCChannel nativeJoinChannel(long engine, String channelName, Integer uid, URTCEngine engineObject, URTCChannelEventHandler eventHandler);

    private static native int nativeLeaveChannel(long engine, String channelId);

    private static native int nativeSetOpaqueOption(long engine, String jsonString, String token);

    private static native int nativeSetParam(long engine, int key, String value);

    private static native int nativeStartNetworkProbe(long engine, long time);

    private static native int nativeSwitchNetwork(long engine, long netId);

}
