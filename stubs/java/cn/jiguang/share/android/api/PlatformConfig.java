// Stand-in for JShare (JiGuang share): the app keys of each platform, kept as given.
package cn.jiguang.share.android.api;

public class PlatformConfig {

    public String wechatAppId;
    public String wechatAppSecret;
    public String qqAppId;
    public String qqAppKey;

    public PlatformConfig setWechat(String appId, String appSecret) {
        this.wechatAppId = appId;
        this.wechatAppSecret = appSecret;
        return this;
    }

    public PlatformConfig setQQ(String appId, String appKey) {
        this.qqAppId = appId;
        this.qqAppKey = appKey;
        return this;
    }
}
