// Stand-in for the URTC SDK: the RTMP forward request, sent to the channel as JSON.
package com.galmeto.urtcsdkapi;

import java.util.ArrayList;
import java.util.List;

public class RTMPConfig {
    private int appId;
    private String roomId;
    private int userId;
    private String type;
    private Config config;

    public void setAppId(int appId) { this.appId = appId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setType(String type) { this.type = type; }
    public void setConfig(Config config) { this.config = config; }

    public static class Config {
        private String url;
        private int width;
        private int height;
        private int videoBitrate;
        private int videoFrameRate;
        private int audioBitrate;
        private int gop;
        private final List<Stream> streams = new ArrayList<>();

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public int getVideoBitrate() { return videoBitrate; }
        public void setVideoBitrate(int videoBitrate) { this.videoBitrate = videoBitrate; }
        public int getVideoFrameRate() { return videoFrameRate; }
        public void setVideoFrameRate(int videoFrameRate) { this.videoFrameRate = videoFrameRate; }
        public int getAudioBitrate() { return audioBitrate; }
        public void setAudioBitrate(int audioBitrate) { this.audioBitrate = audioBitrate; }
        public void setGop(int gop) { this.gop = gop; }
        public List<Stream> getStreams() { return streams; }
        public void addStream(Stream stream) { streams.add(stream); }
    }

    public static class Stream {
        private int uid;
        private String name;
        private int x;
        private int y;
        private int width;
        private int height;
        private int zOrder;
        private int renderMode;

        public int getUid() { return uid; }
        public void setUid(int uid) { this.uid = uid; }
        public void setName(String name) { this.name = name; }
        public int getX() { return x; }
        public void setX(int x) { this.x = x; }
        public void setY(int y) { this.y = y; }
        public void setWidth(int width) { this.width = width; }
        public void setHeight(int height) { this.height = height; }
        public void setZOrder(int zOrder) { this.zOrder = zOrder; }
        public void setRenderMode(int renderMode) { this.renderMode = renderMode; }
    }
}
