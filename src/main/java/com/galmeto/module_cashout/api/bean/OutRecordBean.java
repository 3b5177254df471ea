/*
 * Holds one cash-out record: account, amount, flow number, status code, time string and user id.
 * Plain fields with getters and setters, kept from shrinking by @Keep.
 */
package com.galmeto.module_cashout.api.bean;

import androidx.annotation.Keep;

@Keep
public class OutRecordBean {
    private String account;
    private long amount;
    private String cashFlowNo;
    private int cashStatus;
    /**
     * cashTime is kept as a string and never parsed here.
     */
    private String cashTime;
    private long userId;

    public String getAccount() {
        return account;
    }

    public long getAmount() {
        return amount;
    }

    public String getCashFlowNo() {
        return cashFlowNo;
    }

    public int getCashStatus() {
        return cashStatus;
    }

    public String getCashTime() {
        return cashTime;
    }

    /**
     * Returns the long field widened to double, so ids above 2^53 are rounded in the conversion.
     */
    public double getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCashFlowNo(String cashFlowNo) {
        this.cashFlowNo = cashFlowNo;
    }

    public void setCashStatus(int cashStatus) {
        this.cashStatus = cashStatus;
    }

    public void setCashTime(String cashTime) {
        this.cashTime = cashTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
