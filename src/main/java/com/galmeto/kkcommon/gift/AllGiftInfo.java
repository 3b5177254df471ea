package com.galmeto.kkcommon.gift;

/**
 * One gift of the cached gift list, with the server's field names. Two entries are the same gift
 * when their ids match, so a newer entry replaces an older one.
 */
public class AllGiftInfo {
    public int giftId;
    public long sendPrice;
    public String giftName;
    public String unit;
    public int catalogId;
    public String catalogName;
    public int belong;
    public int luxury;
    public int icon;
    public int officialtop;
    public int invideo;
    public int screenType;
    public int hasMusic;
    public int svgShowType;
    public long version;
    public int appId;
    public int valid;
    public String notice;
    public int giftDetailType;
    public int richLevel;
    public String detail;
    public double actorDivideRate;
    public int isScrawlGift;
    public int[] multiLevel;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof AllGiftInfo && ((AllGiftInfo) o).giftId == giftId;
    }

    @Override
    public int hashCode() {
        return giftId;
    }
}
