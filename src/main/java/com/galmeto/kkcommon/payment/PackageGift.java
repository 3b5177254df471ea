/*
 * Serializable gift package offered for an amount range, carrying its id, worth, notice text, a
 * top-tier flag and the gift items it contains.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼包
 */
public class PackageGift implements Serializable {

    private static final long serialVersionUID = 8482023158694636747L;

    public int downLimit;
    public int packageId;
    /**
     * Starts as an empty list, so items can be added without a null check.
     */
    public List<PackageGiftItem> giftList = new ArrayList<>();
    public int upLimit;
    public boolean isTop;
    public int packageWorth;
    public String packageNotice;
}
