/*
 * Lists the cash-out states, each pairing a numeric code with a display text.
 */
package com.galmeto.module_cashout.api.bean;

public enum OutState {

    PENDING(1, "提现中"),
    SUCCESS(2, "提现完成"),
    FAILURE(-1, "提现失败"),
    OUTFAILURE(-2, "提现失败(金额已退回)");

    public int state;
    public String desc;

    OutState(int s, String d) {
        state = s;
        desc = d;
    }
}
