/*
 * Holds one medal entry in public fields, set either one by one after the empty constructor or all
 * together through the full constructor.
 */
package com.galmeto.kkcommon.okhttp.bean;

/** One medal of the user's badge wall. */
public class CustomMedalList {
    public long medalId;
    public String icon;
    public String name;
    public String desc;
    public int isGet;
    public long expire;
    public long currentValue;
    public long totalValue;
    public long getTime;
    public int getRank;
    public int isWear;

    public CustomMedalList() {
    }

    /**
     * Takes isWear right after isGet, ahead of expire, unlike the field order, so callers must
     * follow this parameter list.
     */
    public CustomMedalList(long medalId, String icon, String name, String desc, int isGet, int isWear,
                           long expire, long currentValue, long totalValue, long getTime, int getRank) {
        this.medalId = medalId;
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.isGet = isGet;
        this.isWear = isWear;
        this.expire = expire;
        this.currentValue = currentValue;
        this.totalValue = totalValue;
        this.getTime = getTime;
        this.getRank = getRank;
    }
}
