/*
 * Describes one purchase entry (buyer, time, amount, goods and free-order flags) as a mutable
 * holder. It can be filled at once through the ten-argument constructor or field by field through
 * setters. Nothing checks or derives values, and each getter returns exactly what was stored.
 */
package com.galmeto.module_product.api.response.bean;

import androidx.annotation.Keep;

import java.math.BigDecimal;

@Keep
public class PurchaseListBean {

    /**
     * Arguments are assigned by position, so swapping two int or two long arguments compiles yet
     * puts values in the wrong fields.
     */
    public PurchaseListBean(int userId, String nickname, long purchaseTime, String portrait, int isFreeOrder, boolean isBrandFree, long freeOrderTime, BigDecimal amount, String goodsName, int goodsCount) {
        this.userId = userId;
        this.nickname = nickname;
        this.purchaseTime = purchaseTime;
        this.portrait = portrait;
        this.isFreeOrder = isFreeOrder;
        this.isBrandFree = isBrandFree;
        this.freeOrderTime = freeOrderTime;
        this.amount = amount;
        this.goodsName = goodsName;
        this.goodsCount = goodsCount;
    }

    /**
     * Leaves every field at its Java default until setters run: 0 for numbers, false for
     * isBrandFree and null for the strings and amount.
     */
    public PurchaseListBean() {

    }

    private int userId;
    private String nickname;
    private long purchaseTime;
    private String portrait;
    /**
     * The two free-order flags differ in type: isFreeOrder is an int while isBrandFree is a
     * boolean.
     */
    private int isFreeOrder;
    private boolean isBrandFree;
    private long freeOrderTime;
    /**
     * BigDecimal keeps the amount exact; getAmount returns null when nothing set it.
     */
    private BigDecimal amount;
    private String goodsName;
    private int goodsCount;

    public BigDecimal getAmount() {
        return amount;
    }

    public long getFreeOrderTime() {
        return freeOrderTime;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getIsFreeOrder() {
        return isFreeOrder;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isBrandFree() {
        return isBrandFree;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * This isX/setX pair follows bean naming for a property called brandFree; because the
     * parameter is named brandFree, the bare field name assigns without this.
     */
    public void setBrandFree(boolean brandFree) {
        isBrandFree = brandFree;
    }

    public void setFreeOrderTime(long freeOrderTime) {
        this.freeOrderTime = freeOrderTime;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsFreeOrder(int isFreeOrder) {
        this.isFreeOrder = isFreeOrder;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
