/*
 * Serializable description of one payment channel shown to the user, together with shared integer
 * codes for payment channels, order outcomes and two failure cases. Instance fields hold display
 * and limit data: sort position, name, channel, mode, merchant account, upper limit, rate, icon,
 * base rate, reward text, card details and country.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

public class Payment implements Serializable {
    /**
     * Fixed version id, so changing the fields does not by itself break reading previously
     * serialized instances.
     */
    private static final long serialVersionUID = 1015397747277176254L;

    /**
     * Channel codes; the two negative values sit apart from the positive range used by every other
     * channel.
     */
    public static final int PAY_FREE_AD = -1;
    public static final int PAY_OFFICIAL = -2;
    public static final int PAY_ALI = 2;
    public static final int PAY_MOBLIE_CARD = 4;
    public static final int PAY_CHINA_UNION = 8;
    public static final int PAY_UNICOM_MOBILE = 9;
    public static final int PAY_PAYPAL = 10;
    public static final int PAY_GOOGLE = 18;
    public static final int PAY_WECHAT = 22;
    public static final int PAY_XIAO_MI = 29;
    public static final int PAY_QQWALLET = 39;
    public static final int PAY_ECO = 43;
    public static final int PAY_MPESA = 55;
    public static final int PAY_EASYPAISA = 56;
    public static final int PAY_JAZZCASH = 57;

    public static final int PAY_NINE_APPS = 60;
    public static final int PAY_TM = 62;
    public static final int PAY_PAYONEER = 63;
    public static final int PAY_UPI = 64;
    public static final int PAYTM_UPI = 65;

    public static final int PAY_PAL_CREDIT_CARD = 69;
    public static final int PAY_HUAWEI = 70;
    public static final int PAY_BANGLADESH = 81;
    /**
     * PAY_BKASH is 80 and PAY_BANGLADESH is 81, so the declarations here are not in numeric order.
     */
    public static final int PAY_BKASH = 80;
    public static final int PAY_AAMARPAY = 82;
    public static final int PAY_CHECKOUT = 83;
    public static final int PAY_DLOCAL = 84;

   // 订单的状态
    public static int ORDER_STATUS_SUCCESS = 1;
    /**
     * These order-status codes are static but not final, so any code can reassign them and the new
     * value is seen process-wide.
     */
    public static int ORDER_STATUS_FAILURE = 0;
    public static int ORDER_STATUS_CANCEL = 2;
    // 排序编号
    public int sortIndex;
    public String name;
    // 渠道类型
    public String channel;
    public int mode;
    // 商号
    public String account;

    public boolean isSatisfy;
    //最大限制额度
    public int upLimit;
    public int rate;

    public int icon_id;

    public int showRateAdjust;
    public int baseRate;//当前档位的基数
    public String rewardInfo;//描述文案

    public String cardType;
    public String cardValue;
    public String cardCode;

    public String country;
    /**
     * Failure codes 119 and 120 are constants like the channel codes but are not channels
     * themselves.
     */
    public static final int GET_MONEY_FIRST_FAILED = 119;
    public static final int GET_MONEY_SECOND_FAILED = 120;
}
