package com.galmeto.urtcsdkapi;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Test stand-in for the URTC engine's native library (urtc_urtcsdkapi_jni, not in the tree): the
 * channels live here, in this JVM, with no network. A join reports the channel joined and the
 * streams already published in it; a publish or unpublish is reported to everyone in the channel,
 * so engines of this JVM that join the same channel see each other. A subscribed stream hands its
 * sink one frame. Callbacks come on the main looper, as the engine's threads would post them.
 * The other natives answer as done (0). Registered for every test in robolectric.properties.
 */
@Implements(URTCEngine.class)
public class ShadowURTCEngine {

    /** One join: its channel, user, callbacks and published stream (null until published). */
    static final class Member {
        final String channel;
        final int uid;
        final URTCChannelEventHandler events;
        String stream;

        Member(String channel, int uid, URTCChannelEventHandler events) {
            this.channel = channel;
            this.uid = uid;
            this.events = events;
        }
    }

    /** The joins, by channel handle, in join order. */
    static final Map<Long, Member> members = new LinkedHashMap<>();
    static long lastHandle;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Tells everyone in the channel (the one who acted too) of a stream. */
    static void tell(String channel, Consumer<URTCChannelEventHandler> call) {
        for (Member m : members.values()) {
            URTCChannelEventHandler to = m.events;
            if (m.channel.equals(channel) && to != null) post(() -> call.accept(to));
        }
    }

    /** No channel, no engine: a test's room joins as the first of this JVM (the engine is one a process). */
    public static void reset() {
        members.clear();
        ReflectionHelpers.setStaticField(URTCEngine.class, "urtcEngine", null);
        ReflectionHelpers.setStaticField(URTCEngine.class, "nativeURTCEngine", 0L);
    }

    @Implementation
    protected static long nativeCreateURTCEngine(URTCEngineContext engineContext, VideoEncoderFactory encoderFactory,
                                                 VideoDecoderFactory videoDecoderFactory,
                                                 URTCEngineEventHandler eventHandler, URTCEngineSystemSpider systemSpider) {
        post(() -> eventHandler.onEngineStateChange(0));
        return 1;
    }

    @Implementation
    protected static URTCVideoCameraCapturer nativeCreateCameraCapturer(long engine) {
        return new URTCVideoCameraCapturer(engine);
    }

    @Implementation
    protected static URTCChannel nativeJoinChannel(long engine, String channelName, Integer uid, URTCEngine engineObject,
                                                   URTCChannelEventHandler eventHandler) {
        Member joined = new Member(channelName, uid, eventHandler);
        members.put(++lastHandle, joined);
        post(() -> {
            if (eventHandler == null) return;
            eventHandler.onStateChange(channelName, 3, 0, "");
            for (Member m : members.values()) {
                if (m != joined && m.channel.equals(channelName) && m.stream != null) {
                    eventHandler.onStreamPublished(channelName, m.uid, m.stream, "", false, false);
                }
            }
        });
        return new URTCChannel(lastHandle, channelName, uid);
    }

    /** One engine joins a channel once; of two joins of this JVM to one channel, the later leaves. */
    @Implementation
    protected static int nativeLeaveChannel(long engine, String channelId) {
        Long last = null;
        for (Map.Entry<Long, Member> e : members.entrySet()) {
            if (e.getValue().channel.equals(channelId)) last = e.getKey();
        }
        if (last == null) return -1;
        Channel.nativeUnPublish(last, 0);
        members.remove(last);
        return 0;
    }

    /** The channel's natives: publish, unpublish, subscribe. */
    @Implements(URTCChannel.class)
    public static class Channel {

        @Implementation
        protected static URTCStream nativePublish(long urtcChannel, Integer userLiveStreamID, String transcodingUrl,
                                                  PublishStreamConfig config, URTCStreamEventHandler eventHandler) {
            Member m = members.get(urtcChannel);
            m.stream = m.uid + "_" + userLiveStreamID;
            String stream = m.stream;
            tell(m.channel, to -> to.onStreamPublished(m.channel, m.uid, stream, "", false, false));
            return new URTCStream(urtcChannel, stream, false);
        }

        @Implementation
        protected static int nativeUnPublish(long urtcChannel, Integer userId) {
            Member m = members.get(urtcChannel);
            if (m == null || m.stream == null) return -1;
            String stream = m.stream;
            m.stream = null;
            tell(m.channel, to -> to.onStreamUnpublished(m.channel, m.uid, stream, ""));
            return 0;
        }

        @Implementation
        protected static URTCStream nativeSubscribe(long urtcChannel, String token, VideoSink remoteSink,
                                                    URTCStreamEventHandler eventHandler) {
            VideoFrame frame = new VideoFrame(new TextureBufferImpl(640, 480, VideoFrame.TextureBuffer.Type.RGB, 0,
                    new Matrix(), null, null, null), 0, 0);
            post(() -> remoteSink.onFrame(frame));
            return new URTCStream(urtcChannel, token, true);
        }
    }

    /** Makes the capturer's class take the stand-in: its natives answer nothing (no camera here). */
    @Implements(URTCVideoCameraCapturer.class)
    public static class Capturer {
    }
}
