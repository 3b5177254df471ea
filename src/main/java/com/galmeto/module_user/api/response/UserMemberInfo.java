/*
 * Holds a user's membership profile as plain mutable state: money totals as BigDecimal, counters,
 * name and portrait strings, an invitation code and two integer status codes. Getters and setters
 * move most fields in and out, but the two status codes are only read through boolean checks
 * against fixed values. Nothing is validated or defaulted beyond Java's zero and null, so callers
 * must handle null amounts and strings.
 */
package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import java.math.BigDecimal;

/**
 * Keep tells code shrinkers not to remove or rename this class, so its members stay reachable by
 * name, for example by reflection.
 */
@Keep
public class UserMemberInfo {

    /**
     * Amounts use BigDecimal so decimal values stay exact; this one, totalCpsAmount and
     * withdrawAmount are null until set.
     */
    private BigDecimal discountAmount;
    private int freeOrderCount;
    private String imgPrefix;
    private String invitationCode;
    private int inviteUserCount;
    private String inviterNickname;
    private String inviterPortrait;
    private int memberDays;
    private int memberType;
    private String nickname;
    private String portrait;
    private long registerTime;
    private BigDecimal totalCpsAmount;
    private BigDecimal withdrawAmount;
    /**
     * Has no setter, so only direct field writes change it; left at its default 0 it makes
     * isVerifyPass return false.
     */
    private int verifyStatus;


    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public int getFreeOrderCount() {
        return freeOrderCount;
    }

    public String getImgPrefix() {
        return imgPrefix;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getInviteUserCount() {
        return inviteUserCount;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public String getInviterPortrait() {
        return inviterPortrait;
    }

    public int getMemberDays() {
        return memberDays;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public BigDecimal getTotalCpsAmount() {
        return totalCpsAmount;
    }

    public BigDecimal getWithdrawAmount() {
        return withdrawAmount;
    }

    /**
     * Only status 2 counts as passed; 0, 1, 3 or any other value gives false.
     */
    public boolean isVerifyPass() {
        return verifyStatus == 2;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFreeOrderCount(int freeOrderCount) {
        this.freeOrderCount = freeOrderCount;
    }

    public void setImgPrefix(String imgPrefix) {
        this.imgPrefix = imgPrefix;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInviteUserCount(int inviteUserCount) {
        this.inviteUserCount = inviteUserCount;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public void setInviterPortrait(String inviterPortrait) {
        this.inviterPortrait = inviterPortrait;
    }

    public void setMemberDays(int memberDays) {
        this.memberDays = memberDays;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setTotalCpsAmount(BigDecimal totalCpsAmount) {
        this.totalCpsAmount = totalCpsAmount;
    }

    public void setWithdrawAmount(BigDecimal withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    /**
     * Read through four checks for 0 unposted, 1 pending, 2 passed and 3 refused. A value such as
     * 4 makes all four return false, and the default 0 reads as unposted.
     */
    private int idPicStatus;

    public boolean isIdPicUnPost() {
        return idPicStatus == 0;
    }

    public boolean isIdPicPending() {
        return idPicStatus == 1;
    }
    public boolean isIdPicPass() {
        return idPicStatus == 2;
    }
    public boolean isIdPicRefuse() {
        return idPicStatus == 3;
    }

}
