// Stand-in for the URTC SDK: what a published stream carries.
package com.galmeto.urtcsdkapi;

public class PublishStreamConfig {
    public final boolean hasAudio;
    public final boolean hasVideo;
    public final int videoBitrate;
    public final int audioBitrate;
    public final int frameRate;
    public final Object source;

    public PublishStreamConfig(boolean hasAudio, boolean hasVideo, int videoBitrate, int audioBitrate, int frameRate, Object source) {
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.frameRate = frameRate;
        this.source = source;
    }
}
