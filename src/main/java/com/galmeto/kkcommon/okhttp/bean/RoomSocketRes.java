package com.galmeto.kkcommon.okhttp.bean;

/** Where the room's socket and stream are. */
public class RoomSocketRes {
    public long roomId;
    public int roomSource;
    public int streamType;
    public String ws;
    public boolean isFromCache;
}
