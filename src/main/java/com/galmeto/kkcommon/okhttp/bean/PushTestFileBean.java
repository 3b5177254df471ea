package com.galmeto.kkcommon.okhttp.bean;

/** Config entry naming the file the push network test uploads. */
public class PushTestFileBean {
    public ValueBean value;

    public static class ValueBean {
        public String url;
    }
}
