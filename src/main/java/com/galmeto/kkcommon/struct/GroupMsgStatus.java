/*
 * Records a deletion status per group; identity is the group id alone. Two instances with the same
 * group but different statuses are equal, so a set holds one entry per group, and adding a second
 * does not replace the first.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class GroupMsgStatus {

    public static final int STATUS_UN_DEL = 0;//正常不被删
    public static final int STATUS_DO_DEL = 1;//已经被删
    public static final int STATUS_SYSTEM_DEL = 2;

    public GroupMsgStatus(long groupId, int status){
        this.groupId = groupId;
        this.status = status;
    }

    public long groupId;

    public int status;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupMsgStatus delMsg = (GroupMsgStatus) o;

        return  (groupId == delMsg.groupId);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, so groupId 5 hashes to 5.
        return (int) (groupId ^ (groupId >>> 32));
    }
}
