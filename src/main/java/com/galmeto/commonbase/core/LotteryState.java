/*
 * Two lottery outcomes, each pairing a display label with the numeric state code 0 or 1.
 */
package com.galmeto.commonbase.core;

public enum LotteryState {
    NO_FREE("未中奖", 0),
    FREE("中奖",1);
    public String name;
    public int state;
    LotteryState (String name,int state) {
        this.name = name;
        this.state = state;
    }

}
