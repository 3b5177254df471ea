package com.galmeto.kkcommon.okhttp.bean;

/** Private message that shares a web page. */
public class UserShareWebBean {
    public String pushMsgType;
    public String link;
    public String imageUrl;
    public String text;
    public String subTitle;
}
