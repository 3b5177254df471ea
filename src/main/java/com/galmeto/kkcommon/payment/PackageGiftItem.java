/*
 * Serializable description of one gift inside a package: its id, type, name, icon, unit, count and
 * notice text.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

/**
 * 礼包礼物项
 */
public class PackageGiftItem implements Serializable {

    private static final long serialVersionUID = 1456470035605640492L;
    public String giftIcon;
    public String giftUnit;
    /**
     * 礼物数量
     */
    public int giftCount;
    public String giftName;
    public int giftId;
    public String giftNotice;
    public int giftType;
}
