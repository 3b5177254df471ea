/*
 * A VideoSink that renders nothing: each frame is only logged, with its buffer width and height,
 * at error level.
 */
package com.galmeto.urtcsdkapi;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class FakeVideoSink implements VideoSink {
    private static final String TAG = "FakeVideoSink";
    @Override
    public void onFrame(VideoFrame frame) {
        Logging.e(TAG,"On frame : [" + frame.getBuffer().getWidth() + "x" + frame.getBuffer().getHeight());
    }
}
