package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** Share texts for a room, for the host and for others, with the placeholders they fill. */
public class ShareRoomContent {
    public String content;
    public List<String> contentFields;
    public String selfContent;
    public String otherContent;
    public List<String> otherContentFields;
}
