/*
 * Room stream response in which Gson maps the JSON names liveStream_5, liveStream_7 and
 * liveStream_10 onto camelCase fields; every other field binds by its own name.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RoomStreamRes extends BaseResponse {

    public String liveStream;
    @SerializedName("liveStream_5")
    public String liveStream5;
    @SerializedName("liveStream_7")
    public String liveStream7;
    @SerializedName("liveStream_10")
    public String liveStream10;
    public int isAuto;
    public int redirect;
    public String rtmpStream;
    public String hls;
    public int cdnType;
    /**
     * cdnType and cdn_type are separate JSON keys filled independently: whichever one the reply
     * sends is set, and the other stays 0.
     */
    public int cdn_type;
    public int streamType;
    public String channelId;

    public String getUrl(int definition) {
        // The definition argument does not affect the result; every call returns liveStream.
        return liveStream;
    }

    @Override
    public String toString() {
        // Lists every field, both CDN keys included.
        return "RoomStreamRes{" +
                "liveStream='" + liveStream + '\'' +
                ", liveStream5='" + liveStream5 + '\'' +
                ", liveStream7='" + liveStream7 + '\'' +
                ", liveStream10='" + liveStream10 + '\'' +
                ", isAuto=" + isAuto +
                ", redirect=" + redirect +
                ", rtmpStream='" + rtmpStream + '\'' +
                ", hls='" + hls + '\'' +
                ", cdnType=" + cdnType +
                ", cdn_type=" + cdn_type +
                ", streamType=" + streamType +
                ", channelId=" + channelId +
                '}';
    }

}
