/*
 * Configuration response with key, version, describe and a list of ValueBean entries that each
 * hold one weChat string. Gson fills the private fields directly by reflection, so the getters are
 * the read path and the setters serve code that builds or edits a config by hand.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OfficialWeChatConfig extends BaseResponse {

    private String describe;
    private String key;
    private long version;
    private List<ValueBean> value;

    public String getDescribe() {
        return describe;
    }

    public String getKey() {
        return key;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public long getVersion() {
        return version;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Keep
    public static class ValueBean {

        private String weChat;

        public String getWeChat() {
            return weChat;
        }

        public void setWeChat(String weChat) {
            this.weChat = weChat;
        }
    }
}
