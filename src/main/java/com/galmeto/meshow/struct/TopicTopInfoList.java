/*
 * Holds one tip bar's texts and route, plus three integer constants naming how a click is handled:
 * none, page jump or popup.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class TopicTopInfoList {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ROUTE = 1; // 点击跳转页面
    public static final int TYPE_POP = 2; // 弹出窗口

    public String title;
    public String content;
    public String detail;
    public String route;
    /**
     * 提示条是否以Notice格式展示
     */
    public boolean isLast;
    public int processLogicType;
}
