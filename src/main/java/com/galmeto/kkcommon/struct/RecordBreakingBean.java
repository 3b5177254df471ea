package com.galmeto.kkcommon.struct;

/** A user who broke the room's daily record. */
public class RecordBreakingBean {
    public long sUserId;
    public String sNickname;
    public String sPortrait;
    public int sGender;
}
