/*
 * Declares the callbacks through which an RTC engine reports channel, user, stream, volume, error
 * and statistics events to the app. Every method has an empty body, so a subclass overrides only
 * the events it needs.
 */
package com.galmeto.urtc;

import com.galmeto.urtcsdkapi.StreamVideoStats;

/**
 * Abstract though it has no abstract method, so it cannot be instantiated directly; callers pass a
 * subclass, which may be anonymous.
 */
public abstract class IURtcEventHandler {
    /**
     * 本地用户成功加入通道的回调  进入房间
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * 本地用户离开通道的回调 离开房间
     */
    public void onLeaveChannel(String stats) {
    }

    /**
     * 混流转推的结果
     *
     * @param err_code 错误码
     */
    public void onRTMPForward(int err_code, int stream_type, String user_id, int reason) {
    }

    /**
     * 其他用户停止推流的回调
     */
    public void onUserOffline(int uid) {
    }

    /**
     * 远端用户开始推流的回调
     *
     * @param uid 远端用户的id
     */
    public void onUserJoined(int uid) {
    }

    /**
     * 回调用户的音量
     *
     * @param uid 当前音量对应的用户 uid
     * @param vol 当前音量
     */
    public void onAudioVolume(Integer uid, int vol) {
    }

    /**
     * 远端用户的音频状态回调
     */
    public void onStreamAudioMuteStatus(Integer uid, String stream_id, Boolean isOpen) {
    }

    /**
     * 远端用户的视频状态回调
     */
    public void onStreamVideoMuteStatus(Integer uid, String stream_id, Boolean isOpen) {
    }

    /**
     * 发生错误的回调
     */
    public void onError(int err) {
    }

    /**
     * 发生警告的回调
     */
    public void onWarning(int warn) {
    }


    /**
     * 第一帧视频回调
     */
    public void onFirstVideoFrame(int uid, int width, int height, int elapsed) {
    }
    /**
     * 推流数据回调
     */
    public void onStreamStats(Integer uid, String streamId, StreamVideoStats streamStats) {
    }

}
