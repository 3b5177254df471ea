package com.galmeto.kkcommon.okhttp.bean;

/** A friend the user can share to. */
public class FriendInfoBean {
    public long userId;
    public String nickname;
    public String portrait;
    public int gender;
    public int liveType;
}
