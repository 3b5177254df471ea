/*
 * Holds one title with its long value and an int type, all set at construction.
 */
package com.galmeto.kkcommon.struct;

/** One figure of the end-of-show summary. */
public class FinishDataBean {
    public String title;
    public long value;
    public int type;

    public FinishDataBean(String title, long value, int type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }
}
