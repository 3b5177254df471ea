/*
 * Holds cash-out limits and amounts in plain fields with getters and setters; @Keep keeps code
 * shrinking from removing or renaming the class.
 */
package com.galmeto.module_cashout.api.bean;

import androidx.annotation.Keep;

@Keep
public class CashInfoBean {
    /**
     * Amounts are stored as given, with no unit conversion or range checks in this class.
     */
    private long maxAmount;
    private long minAmount;
    /**
     * todayCashed is an int while the amount fields are long.
     */
    private int todayCashed;
    private long withdrawAmount;

    public long getMaxAmount() {
        return maxAmount;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public int getTodayCashed() {
        return todayCashed;
    }

    public long getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(long minAmount) {
        this.minAmount = minAmount;
    }

    public void setTodayCashed(int todayCashed) {
        this.todayCashed = todayCashed;
    }

    public void setWithdrawAmount(long withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
