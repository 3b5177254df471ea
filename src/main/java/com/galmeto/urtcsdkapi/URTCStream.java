/*
 * Wraps a native stream handle together with its name and a remote flag. Audio mute, video mute
 * and video sink switching are forwarded to native code, and the Java side keeps track of the
 * renderer attached to the stream.
 */
package com.galmeto.urtcsdkapi;

import org.webrtc.CalledByNative;
import org.webrtc.VideoSink;

/**
 * a simple stream object corresponding to published stream
 */

public class URTCStream
{
    private String streamName;

    /**
     * Opaque native handle received from the native constructor call. Every native method here
     * takes it as its first argument.
     */
    private long nativeURTCStream;

    private URTCViewRenderer rendererView;
    private boolean isRemote;


    @CalledByNative
    public URTCStream(long nativeStream, String streamName, Boolean isRemote)
    {
        this.nativeURTCStream = nativeStream;
        this.streamName = streamName;
        this.isRemote = isRemote;
    }

    @CalledByNative
    public long getNativeStream()
    {
        return nativeURTCStream;
    }

    public URTCViewRenderer getRendererView()
    {
        return rendererView;
    }

    public String getStreamName() { return streamName; }

    /**
     * Returns the native result code unchanged.
     */
    public int muteAudio(Boolean isMute)
    {
        // The isLocal argument is the inverse of isRemote; muteVideo does the
        // same.
        return nativeMuteAudio(nativeURTCStream, isMute, !isRemote);
    }

    public int muteVideo(Boolean isMute)
    {
        return nativeMuteVideo(nativeURTCStream, isMute, !isRemote);
    }

    /**
     * Only stores the reference. Unlike switchRenderView, it neither tells native code about the
     * renderer nor releases the previous one.
     */
    public void setRendererView(URTCViewRenderer renderView){
        rendererView = renderView;
    }

    /**
     * Native code is pointed at the new sink before the old renderer is released. Passing the
     * renderer that is already attached does not release it, because of the identity check.
     */
    public void switchRenderView(URTCViewRenderer renderView) {
        nativeSwitchSink(nativeURTCStream, renderView);
        if (rendererView != null && rendererView != renderView) {
            rendererView.release();
        }
        rendererView = renderView;
    }

    private static native int nativeMuteAudio(long stream, Boolean isMute, Boolean isLocal);

    private static native int nativeMuteVideo(long stream, Boolean isMute, Boolean isLocal);

    private static native int nativeSwitchSink(long stream, VideoSink renderer);
}
