/*
 * Holds one user who praised a post, with portrait and gender. Equality and hashing use userId
 * alone, so a set keeps one entry per user.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PraiseUserList implements Serializable {

    public long userId;
    public String portrait;
    public int gender;

    public PraiseUserList(long userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PraiseUserList that = (PraiseUserList) o;
        return userId == that.userId;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }
}
