package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** Share text for a post, with the placeholders it fills. */
public class ShareNewsContent {
    public String content;
    public List<String> contentFields;
}
