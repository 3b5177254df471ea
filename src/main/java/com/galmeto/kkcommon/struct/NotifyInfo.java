/*
 * Carries one notification: message, title, image, sender id and how tapping it should act, with a
 * toString for logging.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class NotifyInfo implements Serializable {
    private static final long serialVersionUID = 3613140133050069963L;

    public String msg;
    public int processLogicType;//分为三种类型逻辑跳转
    //1路由跳转
    public String route;
    public String title;
    public long from;
    public String image;

    /**
     * Names the three handling kinds; the int field is not converted to this enum in this class.
     */
    public enum ProcessLogicType {
        noRoute,
        route,
        imMsg,
    }

    @Override
    public String toString() {
        return "NotifyInfo{" +
                "processLogicType='" + processLogicType + '\'' +
                ", route='" + route + '\'' +
                ", title=" + title +
                ", msg='" + msg + '\'' +
                ", from=" + from +
                ", image=" + image +
                '}';
    }
}
