/*
 * Wraps one joined channel around a native channel handle that native code creates and passes to
 * the constructor. Publishing, unpublishing, subscribing, unsubscribing and RTMP forwarding each
 * check that the handle is non-zero, then hand it to a static native method.
 * URTCEngine.leaveChannel calls clearChannel, which zeroes the handle and the ID, so any later
 * such call on this object throws IllegalStateException. Subscribing with a view binds the
 * renderer to the engine's shared EGL context and stores it on the returned stream, and
 * unSubscribe releases it.
 */
package com.galmeto.urtcsdkapi;

import org.webrtc.CalledByNative;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSink;

public class URTCChannel {
    /**
     * Zero means the channel has been left; each publish, subscribe, unsubscribe and forwarding
     * call checks this first.
     */
    private long nativeURTCChannel;

    private long nativeURTCEngine;

    /**
     * Becomes null after clearChannel, and URTCEngine.leaveChannel reads that as already left and
     * returns -1.
     */
    private String channelId;

    private Integer userId;


    @CalledByNative
    public URTCChannel(long nativeChannel, String channelId, Integer userId) {
        nativeURTCChannel = nativeChannel;
        this.channelId = channelId;
        this.userId = userId;
    }

    private void checkURTCChannelExists() {
        if (nativeURTCChannel == 0L) {
            throw new IllegalStateException("URTCEngine has been disposed.");
        }
    }

    public void clearChannel() {
        this.nativeURTCChannel = 0L;
        this.channelId = null;
    }

    public String getChannelID() {
        return channelId;
    }

    @CalledByNative
    public long getNativeChannel() {
        return this.nativeURTCChannel;
    }

    public URTCStream publish(Integer userLiveStreamID, String transcodingUrl, PublishStreamConfig config, URTCStreamEventHandler eventHandler) {
        checkURTCChannelExists();

        return this.nativePublish(this.nativeURTCChannel, userLiveStreamID, transcodingUrl, config, eventHandler);
    }


    public int setRTMPForward(String transcodingUrl) {
        checkURTCChannelExists();
        return nativeStartRTMPForward(this.nativeURTCChannel, transcodingUrl);
    }

    /**
     * A null view is rejected before any native call. The view is initialized before it goes to
     * native as the VideoSink, because a SurfaceViewRenderer must be initialized before it can
     * draw frames.
     */
    public URTCStream subscribe(String token, URTCViewRenderer view, URTCStreamEventHandler eventHandler) {
        checkURTCChannelExists();
        if (view == null) {
            throw new RuntimeException("argument error, sink can't = null");
        }

        view.init(URTCEngine.getSharedEGLBase().getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered(int width, int height) {
                // The size of the first rendered frame is forwarded to onFirstVideoFrame with the
                // subscribe token; a null handler just skips it.
                if (eventHandler != null) {
                    eventHandler.onFirstVideoFrame(0, token, null, width, height, 250);
                }
            }

            @Override
            public void onFrameResolutionChanged(int i, int i1, int i2) {

            }
        });

        URTCStream stream = this.nativeSubscribe(this.nativeURTCChannel, token, view, eventHandler);
        if (stream != null) {
            // Stored on the stream so that unSubscribe can release the renderer later.
            stream.setRendererView(view);
        }
        return stream;
    }

    public int unPublish(Integer userId) {
        checkURTCChannelExists();
        return nativeUnPublish(this.nativeURTCChannel, userId);
    }

    public int unSubscribe(URTCStream stream) {
        checkURTCChannelExists();

        // The stream's name is sent to native as the token that identifies it.
        String token = stream.getStreamName();

        int ret = this.nativeUnSubscribe(this.nativeURTCChannel, token);

        // Released after the native unsubscribe. Streams from the view-less subscribe get no
        // renderer set in this class, so nothing is released for them.
        SurfaceViewRenderer view = stream.getRendererView();
        if (view != null) {
            view.release();
        }

        return ret;
    }

    private static native URTCStream nativePublish(long urtcChannel, Integer userLiveStreamID, String transcodingUrl, PublishStreamConfig config, URTCStreamEventHandler eventHandler);

    private static native int nativeStartRTMPForward(long urtcChannel, String transcodingUrl);

    private static native int nativeStopRTMPForward(long urtcChannel, String transcodingUrl);

    private static native int nativeUnPublish(long urtcChannel, Integer userId);

    private static native URTCStream nativeSubscribe(long urtcChannel, String token, VideoSink remoteSink, URTCStreamEventHandler eventHandler);

    private static native int nativeUnSubscribe(long urtcChannel, String token);

    /**
     * Subscribes without a view: a FakeVideoSink is passed as the native sink, and nothing is
     * initialized or stored on the stream.
     */
    public URTCStream subscribe(String token, URTCStreamEventHandler eventHandler) {
        checkURTCChannelExists();
        VideoSink remoteSink = new FakeVideoSink();
        return this.nativeSubscribe(this.nativeURTCChannel, token, remoteSink, eventHandler);
    }
}
