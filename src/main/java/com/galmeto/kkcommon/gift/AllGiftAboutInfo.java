package com.galmeto.kkcommon.gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift-list response as cached in gift.txt: the list version, the resource url table (a JSON
 * string), the icon url table (a JSON string), the gifts and the popular gift ids.
 */
public class AllGiftAboutInfo {
    private int giftVersion;
    private String giftListResourceURL;
    private String iconUrl;
    private ArrayList<AllGiftInfo> giftList;
    private List<Long> popularGiftIds;

    public int getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(int giftVersion) {
        this.giftVersion = giftVersion;
    }

    public String getGiftListResourceURL() {
        return giftListResourceURL;
    }

    public void setGiftListResourceURL(String giftListResourceURL) {
        this.giftListResourceURL = giftListResourceURL;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ArrayList<AllGiftInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<AllGiftInfo> giftList) {
        this.giftList = giftList;
    }

    public List<Long> getPopularGiftIds() {
        return popularGiftIds;
    }
}
