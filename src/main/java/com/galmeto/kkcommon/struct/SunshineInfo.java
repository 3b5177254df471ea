/*
 * Serializable plain holder of five public numeric fields, built either empty or by a constructor
 * that assigns every field in declaration order.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class SunshineInfo implements Serializable {
    public int num;

    public int inStage;

    public int overStage;

    public long overTime;

    public int state;

    public SunshineInfo() {}

    public SunshineInfo(int num, int inStage, int overStage, long overTime, int state) {
        this.num = num;
        this.inStage = inStage;
        this.overStage = overStage;
        this.overTime = overTime;
        this.state = state;
    }
}
