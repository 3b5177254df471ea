package com.galmeto.kkcommon.okhttp.bean;

/** Private message that shares a live room. */
public class UserShareLiveRoomBean {
    public String pushMsgType;
    public long actorId;
    public int gender;
    public String poster;
    public String portrait;
    public int roomSource;
    public String text;
    public int liveStatus;
    public int screenType;
}
