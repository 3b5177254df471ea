package com.galmeto.kkcommon.struct;

/** A host found by the PK search. */
public class PKSearchInfoBean {
    public long userId;
    public String nickName;
    public String avatar;
    public int gender;
}
