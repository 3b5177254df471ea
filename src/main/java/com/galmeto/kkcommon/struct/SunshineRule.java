/*
 * Serializable plain holder of a stage id, a duration and a count, built empty or by a constructor
 * that sets all three.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class SunshineRule implements Serializable {
    public long stageId;

    public long duration;

    public int num;

    public SunshineRule() {}

    public SunshineRule(long stageId, long duration, int num) {
        this.stageId = stageId;
        this.duration = duration;
        this.num = num;
    }
}
