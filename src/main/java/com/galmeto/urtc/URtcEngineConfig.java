/*
 * Holds the settings for joining an RTC channel on top of the push settings inherited from
 * KKPushConfig: channel name and key, app id, user id and client role, audio and delay options,
 * and the video size, bit rate and frame rate. It is a plain bean whose setters store values as
 * given without any checks, and clone lets a caller take a copy before changing settings.
 */
package com.galmeto.urtc;

import com.galmeto.engine.kklivepush.KKPushConfig;

public class URtcEngineConfig extends KKPushConfig implements Cloneable {

    private String mChannelName;
    private String mChannelKey;
    /**
     * The application id of server
     */
    private String mAppID;
    /**
     * Defaults to 1 when setClientRole is never called; uid, width, height and bit rate default to
     * 0, and channel name, key and app id to null.
     */
    private int mClientRole = 1;
    /**
     * 用户在通道中的 id
     */
    private int mUid;
    private boolean noAudio;
    private int reserved;
    /**
     * URtc 所用视频流宽
     */
    private int channelVideoWidth;
    /**
     * URtc 所用视频流高
     */
    private int channelVideoHeight;
    /**
     * URtc 所用视频流码率
     */
    private int channelVideoBitRate;
    /**
     * Defaults to 15 frames, while audioScenario and delayMode below start at 0.
     */
    private int channelVideoFrameRate = 15;

    private int audioScenario = 0;

    private int delayMode = 0;


    /**
     * Relies on the class implementing Cloneable; if the chain reaches Object.clone, fields are
     * copied one by one, so the copy shares the same String objects.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAppID() {
        return mAppID;
    }

    public int getAudioScenario() {
        return audioScenario;
    }

    public String getChannelKey() {
        return mChannelKey;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public int getChannelVideoBitRate() {
        return channelVideoBitRate;
    }

    public int getChannelVideoFrameRate() {
        return channelVideoFrameRate;
    }

    public int getChannelVideoHeight() {
        return channelVideoHeight;
    }

    public int getChannelVideoWidth() {
        return channelVideoWidth;
    }

    public int getClientRole() {
        return mClientRole;
    }

    public int getDelayMode() {
        return delayMode;
    }

    public int getReserved() {
        return reserved;
    }

    public int getUid() {
        return mUid;
    }

    public boolean isNoAudio() {
        return noAudio;
    }

    public void setAppID(String appID) {
        this.mAppID = appID;
    }

    public void setAudioScenario(int audioScenario) {
        this.audioScenario = audioScenario;
    }

    public void setChannelKey(String channelKey) {
        this.mChannelKey = channelKey;
    }

    public void setChannelName(String mChannelName) {
        this.mChannelName = mChannelName;
    }

    public void setChannelVideoBitRate(int channelVideoBitRate) {
        this.channelVideoBitRate = channelVideoBitRate;
    }

    public void setChannelVideoFrameRate(int channelVideoFrameRate) {
        this.channelVideoFrameRate = channelVideoFrameRate;
    }

    public void setChannelVideoHeight(int channelVideoHeight) {
        this.channelVideoHeight = channelVideoHeight;
    }

    public void setChannelVideoWidth(int channelVideoWidth) {
        this.channelVideoWidth = channelVideoWidth;
    }

    public void setClientRole(int clientRole) {
        this.mClientRole = clientRole;
    }

    public void setDelayMode(int delayMode) {
        this.delayMode = delayMode;
    }

    public void setNoAudio(boolean noAudio) {
        this.noAudio = noAudio;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }


    public void setUid(int uid) {
        this.mUid = uid;
    }

    @Override
    public String toString() {
        // super.toString() is placed right before "mUid=" with no separator, and client role,
        // noAudio, reserved, audioScenario and delayMode are not printed.
        return "URtcEngineConfig{" +
                super.toString() +
                "mUid=" + mUid +
                ", mChannelName='" + mChannelName + '\'' +
                ", mChannelKey='" + mChannelKey + '\'' +
                ", mAppID='" + mAppID + '\'' +
                ", channelVideoWidth=" + channelVideoWidth +
                ", channelVideoHeight=" + channelVideoHeight +
                ", channelVideoBitRate=" + channelVideoBitRate +
                ", channelVideoFrameRate=" + channelVideoFrameRate +
                '}';
    }
}
