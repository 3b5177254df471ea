/*
 * Serializable holder for one tier of the noble medal shown in the personal center: its level,
 * medal image URL and name, amount bounds, and whether it is the top tier.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

/**
 * 个人中心贵族勋章 档位信息
 */
public class NobleMedal implements Serializable {

    private static final long serialVersionUID = -2500321087867948246L;

    public int level;
    /**
     * 是否最高档
     */
    public boolean isTop;
    /**
     * 贵族等级勋章图片的url
     */
    public String iconUrl;

    /**
     * 贵族等级勋章的名字
     */
    public String name;

    /**
     * 该档的下限
     */
    public int downLimit;

    /**
     * 该档的上限
     */
    public int upLimit;
}
