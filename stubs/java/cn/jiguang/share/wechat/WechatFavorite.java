// Stand-in for JShare (JiGuang share): the name of the WechatFavorite platform.
package cn.jiguang.share.wechat;

public final class WechatFavorite {

    public static final String Name = "WechatFavorite";

    private WechatFavorite() {
    }
}
