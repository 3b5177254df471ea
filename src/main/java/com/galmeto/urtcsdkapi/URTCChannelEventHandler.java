/*
 * Callbacks that native code invokes for one channel: channel state changes, per-stream audio and
 * video mute status, results of publishing and unpublishing local streams, and RTMP forwarding
 * messages.
 */
package com.galmeto.urtcsdkapi;

import org.webrtc.CalledByNative;

public interface URTCChannelEventHandler {
    @CalledByNative
    void onStateChange(String channelId, Integer stateCode, Integer reasonCode, String reason);

    @CalledByNative
    void onStreamAudioMuteStatus(Integer userId, String streamId, Boolean mute);

    @CalledByNative
    void onStreamVideoMuteStatus(Integer userId, String streamId, Boolean mute);

    @CalledByNative
    void onStreamPublished(String channelId, Integer userId, String localStreamId, String content, Boolean audioInited, Boolean videoInited);

    @CalledByNative
    void onStreamUnpublished(String channelId, Integer userId, String localStreamId, String content);

    @CalledByNative
    void onRTMPForwardMessage(String content);
}
