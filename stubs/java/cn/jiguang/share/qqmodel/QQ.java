// Stand-in for JShare (JiGuang share): the name of the QQ platform.
package cn.jiguang.share.qqmodel;

public final class QQ {

    public static final String Name = "QQ";

    private QQ() {
    }
}
