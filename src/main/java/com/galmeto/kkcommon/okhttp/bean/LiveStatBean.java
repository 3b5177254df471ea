/*
 * Live-session statistics response: counters and experience values as longs, level and count
 * values as ints, and a giftRank list of GiftRank entries parsed from the same reply.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LiveStatBean extends BaseResponse {

    public long liveDuration;
    public long income;
    public long expIncrement;
    public long fansIncrement;
    public long totalPopularity;
    public long upgradeNeedExp;
    public long shareCount;
    public long currExp;

    public int level;
    public int topActor;
    public int propNumberOfPeople;
    public String portraitPrefix;
    public String liveId;
    public int saleSpecialIdNumber;

    public List<GiftRank> giftRank;

    @Keep
    public static class GiftRank {

        public int level;
        public int isFirstSend;
        public int gender;
        public int rank;
        public String portrait;
        public long userId;
        public long score;
        public String nickname;
    }
}
