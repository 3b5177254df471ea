/*
 * Serializable holder for one purchase-rebate tier: its rebate rate, lower and upper amount
 * bounds, a flag marking the highest tier, and an extra note for the tier.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

/**
 * 金枣购买返利信息
 */
public class GradeReturnInfo implements Serializable {

    private static final long serialVersionUID = -5765748862382219555L;

    /**
     * 返利比率
     */
    public int rate;
    /**
     * 是否最高档
     */
    public boolean isTop;
    /**
     * 最小金额
     */
    public int downLimit;
    /**
     * 最大金额
     */
    public int upLimit;
    /**
     * 阶梯额外说明
     */
    public String gradeTip;
}
