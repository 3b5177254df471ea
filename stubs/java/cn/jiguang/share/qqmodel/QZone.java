// Stand-in for JShare (JiGuang share): the name of the QZone platform.
package cn.jiguang.share.qqmodel;

public final class QZone {

    public static final String Name = "QZone";

    private QZone() {
    }
}
