/*
 * Callback interface the native layer invokes for per-stream events. These are state changes with
 * error codes, the first video frame's size and rotation, video statistics, and audio volume
 * reports.
 */
package com.galmeto.urtcsdkapi;

import org.webrtc.CalledByNative;

public interface URTCStreamEventHandler {

    @CalledByNative
    public void onStreamStateChange(Integer userId, String streamName, Integer errorCode, Integer audioState, String msg);

    @CalledByNative
    public void onFirstVideoFrame(Integer userId, String streamName, Integer width, Integer heigth, Integer rotation, Integer elapsed);

    @CalledByNative
    public void onStreamVideoStats(Integer userId, String streamName, StreamVideoStats stats);

    @CalledByNative
    public void onAudioVolumeIndication(AudioVolumeInfo volumeInfo);

}
