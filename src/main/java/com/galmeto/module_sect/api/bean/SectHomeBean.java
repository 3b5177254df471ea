/*
 * Models the sect home-page reply: BaseResponse fields plus a payload in data, null until set.
 * DataBean holds the sect's name, images, introduction, member counts, income and consumption
 * totals, and the same LeaderListBean leader entries as SectDetailBean. Every value except
 * ancestryRankUrl goes through a getter and setter; that one is a public field.
 */
package com.galmeto.module_sect.api.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.List;

@Keep
public class SectHomeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        private int ancestryRank;
        /**
         * An int status code whose values are not defined in this class; it reads 0 when unset.
         */
        private int applyStatus;
        private long createTime;
        private long currentMonthIncome;
        /**
         * currentNum and maxNum are Strings here but ints in SectDetailBean; parse them before
         * comparing and allow for null or non-numeric text, since Integer.parseInt(null) throws
         * NumberFormatException.
         */
        private String currentNum;
        private String identifyUrl;
        private String introduction;
        /**
         * Null until set rather than an empty list, so guard before iterating or taking its size.
         */
        private List<LeaderListBean> leaderList;
        private String maxNum;
        private String sectName;
        private String sectUrl;
        /**
         * topIncome, yesterdayConsume and currentMonthIncome are longs; keep sums of them in long
         * arithmetic to avoid int overflow.
         */
        private long topIncome;
        private long yesterdayConsume;
        /**
         * Public with no accessors, unlike the other fields, so it is read and set directly.
         */
        public String ancestryRankUrl;//祖上约排名url

        public int getAncestryRank() {
            return ancestryRank;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getCurrentMonthIncome() {
            return currentMonthIncome;
        }

        public String getCurrentNum() {
            return currentNum;
        }

        public String getIdentifyUrl() {
            return identifyUrl;
        }

        public String getIntroduction() {
            return introduction;
        }

        public List<LeaderListBean> getLeaderList() {
            return leaderList;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getSectName() {
            return sectName;
        }

        public String getSectUrl() {
            return sectUrl;
        }

        public long getTopIncome() {
            return topIncome;
        }

        public long getYesterdayConsume() {
            return yesterdayConsume;
        }

        public void setAncestryRank(int ancestryRank) {
            this.ancestryRank = ancestryRank;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCurrentMonthIncome(long currentMonthIncome) {
            this.currentMonthIncome = currentMonthIncome;
        }

        public void setCurrentNum(String currentNum) {
            this.currentNum = currentNum;
        }

        public void setIdentifyUrl(String identifyUrl) {
            this.identifyUrl = identifyUrl;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setLeaderList(List<LeaderListBean> leaderList) {
            this.leaderList = leaderList;
        }

        public void setMaxNum(String maxNum) {
            this.maxNum = maxNum;
        }

        public void setSectName(String sectName) {
            this.sectName = sectName;
        }

        public void setSectUrl(String sectUrl) {
            this.sectUrl = sectUrl;
        }

        public void setTopIncome(long topIncome) {
            this.topIncome = topIncome;
        }

        public void setYesterdayConsume(long yesterdayConsume) {
            this.yesterdayConsume = yesterdayConsume;
        }
    }
}
