// Stand-in for JShare (JiGuang share): the name of the Wechat platform.
package cn.jiguang.share.wechat;

public final class Wechat {

    public static final String Name = "Wechat";

    private Wechat() {
    }
}
