package com.galmeto.kkcommon.struct;

/** Share text the config gives for rooms. */
public class ShareContentInfo {
    public String content;
}
