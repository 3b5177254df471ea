package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class RedPacket implements Comparable<RedPacket>, Serializable, Cloneable {
    public static final long serialVersionUID = 1L;

    /**
     * 发布的时间（设置倒计时） 值类型：Long
     */
    public long getRedTime;

    /**
     * 开红包的人 值类型：Long
     */
    public long dUserId;

    /**
     * 开红包的人昵称 值类型：String
     */
    public String dNickName;

    /**
     * 送红包的人 值类型：Long
     */
    public long sUserId;

    /**
     * 送红包的人昵称 值类型：String
     */
    public String sNickName;

    /**
     * 送红包的人头像 值类型：String
     */
    public String sPortrait;

    /**
     * 送红包的人财富级别 值类型：int
     */
    public int sRichLevel;

    /**
     * 发出红包的总数 值类型：int
     */
    public int redCount;

    /**
     * 已经抢到的数 值类型：int
     */
    public int giftCount;

    /**
     * 礼物的份数 值类型：long
     */
    public long moneyCount;

    /**
     * 送红包的时间 值类型：Long
     */
    public long giveTime;

    /**
     * true 落到了红包 false为未抢到 值类型：Boolean
     */
    public boolean isRob;

    /**
     * 有没有被抢过光 值类型：boolean
     */
    public boolean hasBeenRobbed;

    /**
     * 红包的类型 值类型：String
     */
    public String unit;

    /**
     * 红包的id 值类型：String
     */
    public String redPaperId;

    /**
     * 礼物id 值类型：int
     */
    public int giftId;

    /**
     * 礼物名 值类型：String
     */
    public String giftName;

    /**
     * 三级用户头像 值类型：String
     */
    public String portrait_path_128;

    /**
     * VIP等级
     */
    public int vipId;

    /**
     * Packets not yet robbed out sort before emptied ones. Within a group, a larger giveTime comes
     * first; for example, 200 sorts ahead of 100. Equal times give 0.
     */
    @Override
    public int compareTo(RedPacket another) {
        if (!another.hasBeenRobbed && hasBeenRobbed) {
            return 1;
        }
        if (another.hasBeenRobbed && !hasBeenRobbed) {
            return -1;
        }
        if (another.giveTime > giveTime) {
            return 1;
        }
        if (another.giveTime < giveTime) {
            return -1;
        }
        return 0;
    }

    /**
     * 重写它的clone方法来获得拷贝
     */
    @Override
    public RedPacket clone() {
        RedPacket redPacket = null;
        try {
            redPacket = (RedPacket) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return redPacket;
    }
}
