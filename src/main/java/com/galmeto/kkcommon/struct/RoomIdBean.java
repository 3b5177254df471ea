/*
 * Wraps a room id so it can be passed as an object. Equality and hashing use roomId alone, which
 * suits sets and map keys.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class RoomIdBean {

    public long roomId;

    public RoomIdBean(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomIdBean that = (RoomIdBean) o;
        return roomId == that.roomId;
    }

    @Override
    public int hashCode() {
        return (int) (roomId ^ (roomId >>> 32));
    }
}
