/*
 * Four membership tiers, each with a display label and a numeric code from 0 to 3; getByValue
 * turns a code back into its tier.
 */
package com.galmeto.commonbase.core;

import androidx.annotation.Keep;

@Keep
public enum MemberType {
    VISITORS("非会员", 0),
    BASE("二品姐姐", 1),
    PRO("一品姐姐", 2),
    PRO_MAX("正一品姐姐", 3);

    public String name;
    public int state;

    MemberType(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public static MemberType getByValue(int state) {
        for (MemberType type : values()) {
            if (type.state == state) {
                return type;
            }
        }
        // Codes that match no tier, such as 4 or -1, fall back to VISITORS, so callers never get
        // null.
        return VISITORS;
    }
}
