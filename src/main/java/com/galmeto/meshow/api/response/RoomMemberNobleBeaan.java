/*
 * Section list entry for room members. The header constructor sets a title and a section type,
 * while the item constructor wraps one RoomMember and leaves type at 0.
 */
package com.galmeto.meshow.api.response;

import com.chad.melot.adapter.base.entity.SectionEntity;
import com.galmeto.kkcommon.struct.RoomMember;

public class RoomMemberNobleBeaan extends SectionEntity<RoomMember> {

    public int type;

    public RoomMemberNobleBeaan(boolean isHeader, String header,
                                int type) {
        super(isHeader, header);
        this.type = type;
    }

    public RoomMemberNobleBeaan(RoomMember t) {
        super(t);
    }


}
