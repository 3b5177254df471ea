package com.galmeto.kkcommon.okhttp.bean;

/** A red envelope that opens later: who sent it, how much, and when it can be grabbed. */
public class DelayRedEnvelopeInfo {
    public String sendId;
    public long userId;
    public String nickName;
    public long amount;
    public long dtime;
    public long systemTime;
    public long deadLine;
    public String redEnveloperName;
    public String secretKey;
}
