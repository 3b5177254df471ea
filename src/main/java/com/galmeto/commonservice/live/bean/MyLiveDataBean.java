/*
 * Holds a response whose data wraps a single liveData block of numeric figures and one URL string,
 * on top of the errorCode and msg inherited from BaseResponse. The classes nest as response, then
 * data, then liveData, and each level is reached through its getter. Each getter returns null
 * until something sets that level.
 */
package com.galmeto.commonservice.live.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

@Keep
public class MyLiveDataBean extends BaseResponse{


    /**
     * data : {"liveData":{"liveDuration":0,"propNumberOfPeople":0,"rank":0,"rankType":0,"saleSpecialIdNumber":0,"showMoney":0,"talentRankUrl":"","topActor":0}}
     */

    private DataBean data;

    /**
     * Returns null until setData runs, so callers must check it before reading liveData.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer MyLiveDataBean instance.
     */
    @Keep
    public static class DataBean {
        /**
         * liveData : {"liveDuration":0,"propNumberOfPeople":0,"rank":0,"rankType":0,"saleSpecialIdNumber":0,"showMoney":0,"talentRankUrl":"","topActor":0}
         */

        private LiveDataBean liveData;

        /**
         * Also null until setLiveData runs, so a chain like getData().getLiveData().getRank()
         * needs two null checks.
         */
        public LiveDataBean getLiveData() {
            return liveData;
        }

        public void setLiveData(LiveDataBean liveData) {
            this.liveData = liveData;
        }

        @Keep
        public static class LiveDataBean {
            /**
             * liveDuration : 0
             * propNumberOfPeople : 0
             * rank : 0
             * rankType : 0
             * saleSpecialIdNumber : 0
             * showMoney : 0
             * talentRankUrl :
             * topActor : 0
             */

            private long liveDuration;
            /**
             * Only liveDuration and showMoney are long. This field and the other counts are int,
             * capped at 2147483647.
             */
            private int propNumberOfPeople;
            private int rank;
            private int rankType;
            private int saleSpecialIdNumber;
            private long showMoney;
            /**
             * The only reference field in this class. It defaults to null, while the others
             * default to 0.
             */
            private String talentRankUrl;
            private int topActor;

            public long getLiveDuration() {
                return liveDuration;
            }

            public int getPropNumberOfPeople() {
                return propNumberOfPeople;
            }

            public int getRank() {
                return rank;
            }

            public int getRankType() {
                return rankType;
            }

            public int getSaleSpecialIdNumber() {
                return saleSpecialIdNumber;
            }

            public long getShowMoney() {
                return showMoney;
            }

            public String getTalentRankUrl() {
                return talentRankUrl;
            }

            public int getTopActor() {
                return topActor;
            }

            public void setLiveDuration(long liveDuration) {
                this.liveDuration = liveDuration;
            }

            public void setPropNumberOfPeople(int propNumberOfPeople) {
                this.propNumberOfPeople = propNumberOfPeople;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setRankType(int rankType) {
                this.rankType = rankType;
            }

            public void setSaleSpecialIdNumber(int saleSpecialIdNumber) {
                this.saleSpecialIdNumber = saleSpecialIdNumber;
            }

            public void setShowMoney(long showMoney) {
                this.showMoney = showMoney;
            }

            public void setTalentRankUrl(String talentRankUrl) {
                this.talentRankUrl = talentRankUrl;
            }

            public void setTopActor(int topActor) {
                this.topActor = topActor;
            }
        }
    }
}
