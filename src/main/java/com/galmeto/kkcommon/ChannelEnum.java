/*
 * Maps each distribution channel to a numeric id and a source string, and offers a lookup from
 * source string to constant plus a list of all ids. Some constants carry an empty ChannelBuilder
 * instance and others carry null; nothing here reads the builder.
 */
package com.galmeto.kkcommon;

import java.util.ArrayList;
import java.util.List;

public enum ChannelEnum {
    /**
     * Fallback that getBySource returns for an unknown or null source; it also matches the source
     * "0" itself.
     */
    NONE(0, "0", null),
    /**
     * 内部测试
     */
    CHANNEL_INTERNAL_TEST(1, "108", new ChannelBuilder() {

    }),

    /**
     * 自动化测试
     */
    CHANNEL_INTERNAL_AUTOTEST(2, "109", null),

    /**
     * 安智市场
     */
    CHANNEL_ANZHI(3, "211", new ChannelBuilder() {

    }),

    /**
     * 联想
     */
    CHANNEL_LENOVO(4, "239", null),
    CHANNEL_AORATEC(5, "240", null),

    /**
     * vivo
     */
    CHANNEL_VIVO(6, "263", null),

    /**
     * 百度
     */
    CHANNEL_BAIDU(7, "225", new ChannelBuilder() {

    }),

    /**
     * 安卓网
     */
    CHANNEL_ANZHUO(8, "202", null),

    /**
     * 91助手
     */
    CHANNEL_91(9, "207", null),

    /**
     * 小米222
     */
    CHANNEL_XIAOMI_222(10, "222", null),

    /**
     * 360
     */
    CHANNEL_291_360(11, "291", new ChannelBuilder() {

    }),

    /**
     * 应用宝
     */
    CHANNEL_YINGYONGBAO_302(12, "302", null),

    /**
     * 腾讯
     */
    CHANNEL_TENCENT(13, "209", new ChannelBuilder() {

    });

    public interface ChannelBuilder {

    }

    /**
     * Ids run from 0 to 13 in declaration order, which is the order getIds reproduces.
     */
    public int id;
    public String channel;
    public ChannelBuilder builder;

    ChannelEnum(int id, String channel, ChannelBuilder builder) {
        this.id = id;
        this.channel = channel;
        this.builder = builder;
    }

    /**
     * 根据来源获取channelEnum
     */
    public static ChannelEnum getBySource(String sourceKey) {
        // Scans in declaration order and returns the first constant whose channel equals
        // sourceKey, so "108" gives CHANNEL_INTERNAL_TEST, while "999" or null gives NONE.
        ChannelEnum[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].channel.equals(sourceKey)) {
                return values[i];
            }
        }
        return NONE;
    }

    /**
     * Builds a new list on each call holding all fourteen ids, 0 through 13, in declaration order.
     */
    public static List getIds() {
        List<Integer> list = new ArrayList<>();
        ChannelEnum[] values = values();
        for (int i = 0; i < values.length; i++) {
            list.add(values[i].id);
        }
        return list;
    }

    /**
     * Compares ids only; a null argument throws NullPointerException.
     */
    public boolean equalChannel(ChannelEnum channelEnum) {

        return this.id == channelEnum.id;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Changes the source string of a shared constant for the whole process, which alters later
     * getBySource and equalChannel results.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * A null source gives false, as String.equals does.
     */
    public boolean equalChannel(String source) {
        return channel.equals(source);
    }


}
