package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** Config entry listing the emojis of the voice party room (type 1 dice, type 2 plain). */
public class VoicePartyEmojConfigBean {
    public List<ValueBean> value;

    public static class ValueBean {
        public int id;
        public int type;
        public String icon;
        public List<ValueBean> diceBeans;
    }
}
