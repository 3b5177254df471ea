/*
 * Maps distribution channels to a small integer id and a channel code string, with NONE as the
 * fallback. Lookups scan values() in declaration order and compare codes with equals. Ids run from
 * 0 to 13 and are unique. Codes can be changed through setChannel, so changing one affects every
 * later getBySource and equalChannel call.
 */
package com.galmeto.meshow;

import java.util.ArrayList;
import java.util.List;

public enum ChannelEnum {

    NONE(0, "0", null)                ,
    CHANNEL_INTERNAL_TEST(1, "108", new ChannelBuilder() {
    })             ,
    CHANNEL_INTERNAL_AUTOTEST(2, "109", null)   ,//自动化测试
    CHANNEL_ANZHI(3, "211", new ChannelBuilder() {
    })               ,//安智
    CHANNEL_LENOVO(4, "239", null)               ,//联想
    CHANNEL_AORATEC(5, "240", null)              ,//奥睿科
    CHANNEL_VIVO(6, "263", null)                 ,//VIVO
    CHANNEL_BAIDU(7, "225", new ChannelBuilder() {

    })              ,//百度
    CHANNEL_ANZHUO(8, "202", null)               ,//安卓
    CHANNEL_91(9, "207", null)                   ,//91
    CHANNEL_XIAOMI_222(10, "222", null)              ,//小米
    CHANNEL_291_360(11, "291", new ChannelBuilder() {
    })            ,
    CHANNEL_YINGYONGBAO_302(12, "302", null)          ,//应用宝
    CHANNEL_TENCENT(13, "209", new ChannelBuilder() {
    });         //腾讯

    public int id;
    public String channel;
    /**
     * Either null or an empty anonymous ChannelBuilder; the interface declares no methods.
     */
    public ChannelBuilder builder;

    ChannelEnum(int id, String channel, ChannelBuilder t) {
        this.id = id;
        this.channel = channel;
        this.builder = t;
    }

    /**
     * 通过渠道号获取渠道
     */

    public static ChannelEnum getBySource(String source) {
        ChannelEnum[] channels = ChannelEnum.values();
        for (int j = 0; j < channels.length; j++) {
            // Example: "263" returns CHANNEL_VIVO, while "999" or null matches nothing and returns
            // NONE.
            if (channels[j].channel.equals(source)) {
                return channels[j];
            }
        }
        return ChannelEnum.NONE;
    }

    public static List getIds() {
        // A raw list of Integer ids in declaration order, 0 through 13.
        List ids = new ArrayList<>();
        ChannelEnum[] channels = ChannelEnum.values();
        for (int j = 0; j < channels.length; j++) {
            ids.add(channels[j].id);
        }
        return ids;
    }

    /**
     * 判断渠道Id是否相等
     */

    public boolean equalChannel(ChannelEnum channelEnum) {
        // Compares ids only; a null argument throws NullPointerException.
        return this.id == channelEnum.id;
    }

    public boolean equalChannel(String channel) {
        return this.channel.equals(channel);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public interface ChannelBuilder {

    }
}
