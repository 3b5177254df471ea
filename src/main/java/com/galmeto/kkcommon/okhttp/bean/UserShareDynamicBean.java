package com.galmeto.kkcommon.okhttp.bean;

/** Private message that shares a post. */
public class UserShareDynamicBean {
    public String pushMsgType;
    public int mediaType;
    public long newsId;
    public long actorId;
    public int gender;
    public String portrait;
    public String imageUrl;
    public String text;
}
