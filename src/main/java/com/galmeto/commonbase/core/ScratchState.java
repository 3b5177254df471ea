/*
 * Four scratch-card states with display labels and codes 0 to 3, from not yet scratchable to
 * expired.
 */
package com.galmeto.commonbase.core;

public enum ScratchState {
    NOT_SCRATCH("不可刮", 0),
    CAN_SCRATCH("可刮",1),
    HAS_BEEN_SCRATCH("已刮",2),
    EXPIRED("已过期",3);
    public String name;
    public int state;
    ScratchState(String name,int state) {
        this.name = name;
        this.state = state;
    }

}
