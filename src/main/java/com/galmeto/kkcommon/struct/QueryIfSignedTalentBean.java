package com.galmeto.kkcommon.struct;

/** Whether the host signed the talent agreement and the gem amounts it speaks of. */
public class QueryIfSignedTalentBean {
    public int state;
    public long kbiCount;
    public long minKbiCount;
}
