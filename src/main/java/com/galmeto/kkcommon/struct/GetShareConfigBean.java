package com.galmeto.kkcommon.struct;

/** Share content the server gives for a page. */
public class GetShareConfigBean {
    public String content;
    public String subTitle;
    public String img;
    public String shareUrl;
}
