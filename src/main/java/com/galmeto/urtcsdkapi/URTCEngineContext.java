/*
 * Carries the settings that nativeCreateURTCEngine reads through the @CalledByNative getters: app
 * ID, certificate, log path and level, a reserved value, style, delay mode, OS release and device
 * name. The Android context is kept for createEngine, which also fills in a default log path.
 * Several setters store nothing here. Instead they change static WebRTC audio switches at once, so
 * the change applies to the whole process even if this object is never used.
 */
package com.galmeto.urtcsdkapi;

import android.content.Context;
import android.os.Build;

import org.webrtc.CalledByNative;
import org.webrtc.voiceengine.WebRtcAudioEffects;
import org.webrtc.voiceengine.WebRtcAudioManager;

public class URTCEngineContext {

    private String appId;         // !< 应用ID
    private String certificate;   // !< 证书ID

    /**
     * Holds the application context, not the context the caller passed in.
     */
    private Context appContext;

    private String logFilePath;   // !< 日志文件路径
    private Integer logLevel;        // !< 日志等级

    private Integer reserved;
    private int style;          // !< 算法风格, 默认值0
    private int delayMode;

    private boolean recFocusByJava;

    private String systemVersion;

    private String deviceName;


    @CalledByNative
    public String getAppId() {
        return appId;
    }

    @CalledByNative
    public String getCertificate() {
        return certificate;
    }

    public Context getContext() {
        return appContext;
    }

    @CalledByNative
    public String getLogFilePath() {
        return logFilePath;
    }

    @CalledByNative
    public Integer getLogLevel() {
        return logLevel;
    }

    @CalledByNative
    public Integer getReserved() {
        return reserved;
    }

    @CalledByNative
    public Integer getStyle() { return style;}

    @CalledByNative
    public String getDeviceName() {return deviceName;}

    public void setReserved(Integer value) {
        reserved = value;
    }

    /**
     * Only 2 selects effects style 2 with stereo output. Any other value, such as 5, is stored as
     * 5 but resets audio to style 0 with mono output. Input is mono in both cases.
     */
    public void setStyle(int value) {
        style = value;
        if (value == 2) {
            WebRtcAudioEffects.setStyle(2);
            WebRtcAudioManager.setStereoInput(false);
            WebRtcAudioManager.setStereoOutput(true);
        } else {
            WebRtcAudioEffects.setStyle(0);
            WebRtcAudioManager.setStereoInput(false);
            WebRtcAudioManager.setStereoOutput(false);
        }
    }

    public void setDelayMode(int value) { delayMode =value;}

    /**
     * Not stored on this object, and neither are the three setters below; each switch is static on
     * WebRtcAudioManager.
     */
    public void setPlayFocusByJava(boolean playFocusByJava) {
        WebRtcAudioManager.setPlayFocusByJava(playFocusByJava);
    }

    public void setRecFocusByJava(boolean value) {
        WebRtcAudioManager.setRecFocusByJava(value);
    }

    public void setAECFocusBySW(boolean value) { WebRtcAudioManager.setAecFocusBySW(value);}

    public void setNSFocusBySW(boolean value) { WebRtcAudioManager.setNsFocusBySW(value);}

    @CalledByNative
    public Integer getDelayMode() {
        return delayMode;
    }

    @CalledByNative
    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * createEngine calls this when the path is null or empty.
     */
    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public void setLogLevel(Integer logLevel) {
        this.logLevel = logLevel;
    }

    public URTCEngineContext(Context context, String appId, String certificate, String logFilePath,
                             Integer logLevel, Integer reserved) {
        // Delegates first, then overwrites, so a null logLevel or reserved replaces the default of
        // 0 with null.
        this(context, appId, certificate);
        this.logFilePath = logFilePath;
        this.logLevel = logLevel;
        this.reserved = reserved;
    }

    /**
     * context must be non-null. Style, delay mode, log level and reserved start at 0, but setStyle
     * is not called, so the static audio switches keep their current values. The OS release and
     * device name are read from Build once, here.
     */
    public URTCEngineContext(Context context, String appId, String certificate) {
        super();

        appContext = context.getApplicationContext();
        this.appId = appId;
        this.certificate = certificate;

        this.style = 0;
        this.delayMode = 0;
        this.logLevel = 0;
        this.reserved = 0;

        systemVersion = Build.VERSION.RELEASE;
        deviceName = Build.BRAND + " " + Build.MODEL;
    }


    @Override
    public String toString() {
        return "URTCEngineContext{" +
                "appId='" + appId + '\'' +
                ", certificate='" + certificate + '\'' +
                ", logFilePath='" + logFilePath + '\'' +
                ", logLevel=" + logLevel +
                ", reserved=" + reserved +
                ", style=" + style +
                ", appContext=" + appContext +
                '}';
    }
}
