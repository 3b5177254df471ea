package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** Config entry listing the tags of the voice party room. */
public class VoicePartyTagsConfigBean {
    public List<ValueBean> value;

    public static class ValueBean {
        public int id;
        public String name;
    }
}
