package com.galmeto.kkcommon.struct;

/** The host's daily task: star level, income and red-envelope progress. */
public class ActorDailyTaskInfoBean {
    public int starLevel;
    public int isFinish;
    public long currentIncome;
    public long upgradeNeedIncome;
    public long additionalIncome;
    public long awardNeedIncome;
    public long currentRedEnvelopeCount;
    public long maxRedEnvelopeCount;
}
