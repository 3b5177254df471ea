// Stand-in for JShare (JiGuang share): the name of the WechatMoments platform.
package cn.jiguang.share.wechat;

public final class WechatMoments {

    public static final String Name = "WechatMoments";

    private WechatMoments() {
    }
}
