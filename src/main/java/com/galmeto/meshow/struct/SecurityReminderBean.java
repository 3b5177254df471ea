/*
 * Records a reminder display count and a timestamp for one user. Equality and hash use only
 * userId, so entries for the same user match whatever their count or time.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class SecurityReminderBean {
    public SecurityReminderBean(long userId, int showCount, long currentTimeMillis) {
        this.userId = userId;
        this.showCount = showCount;
        this.currentTimeMillis = currentTimeMillis;
    }

    public long userId;
    public int showCount;
    public long currentTimeMillis;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SecurityReminderBean that = (SecurityReminderBean) o;

        return userId == that.userId;
    }

    @Override
    public int hashCode() {
        // XOR of the two 32-bit halves, which is what Long.hashCode computes; an id of 1 gives 1.
        return (int) (userId ^ (userId >>> 32));
    }
}
