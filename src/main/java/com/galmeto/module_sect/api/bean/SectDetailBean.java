/*
 * Models the sect detail reply: BaseResponse fields at the top level and the payload in data,
 * which stays null until set. DataBean keeps most values private behind getters and setters, but
 * ancestryRankUrl is a public field with no accessors. Leaders reuse LeaderListBean, while actors
 * use the nested ActorListBean, whose public fields match LeaderListBean.LiveInfoBean without
 * nickname.
 */
package com.galmeto.module_sect.api.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.List;

@Keep
public class SectDetailBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        /**
         * Null rather than empty until set, so guard before iterating; leaderList behaves the same
         * way.
         */
        private List<ActorListBean> actorList;
        private int ancestryRank;
        /**
         * applyNum, currentNum and maxNum are ints here, while SectHomeBean carries currentNum and
         * maxNum as Strings, so code handling counts from both beans needs a conversion step.
         */
        private int applyNum;
        private int currentNum;
        private String identifyUrl;
        private List<LeaderListBean> leaderList;
        private int maxNum;
        private String notice;
        private int roleType;
        private String sectName;
        private String sectUrl;
        /**
         * A long rather than an int, like the income fields in SectHomeBean; keep arithmetic on it
         * in long so large amounts do not overflow an int.
         */
        private long underRankShowMoney;
        private String wechatQrcode;
        /**
         * Public with no getter or setter, so it is read and assigned directly rather than through
         * accessors like the private fields above.
         */
        public String ancestryRankUrl;

        public List<ActorListBean> getActorList() {
            return actorList;
        }

        public int getAncestryRank() {
            return ancestryRank;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public int getCurrentNum() {
            return currentNum;
        }

        public String getIdentifyUrl() {
            return identifyUrl;
        }

        public List<LeaderListBean> getLeaderList() {
            return leaderList;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public String getNotice() {
            return notice;
        }

        public int getRoleType() {
            return roleType;
        }

        public String getSectName() {
            return sectName;
        }

        public String getSectUrl() {
            return sectUrl;
        }

        public long getUnderRankShowMoney() {
            return underRankShowMoney;
        }

        public String getWechatQrcode() {
            return wechatQrcode;
        }

        public void setActorList(List<ActorListBean> actorList) {
            this.actorList = actorList;
        }

        public void setAncestryRank(int ancestryRank) {
            this.ancestryRank = ancestryRank;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public void setCurrentNum(int currentNum) {
            this.currentNum = currentNum;
        }

        public void setIdentifyUrl(String identifyUrl) {
            this.identifyUrl = identifyUrl;
        }

        public void setLeaderList(List<LeaderListBean> leaderList) {
            this.leaderList = leaderList;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }

        public void setSectName(String sectName) {
            this.sectName = sectName;
        }

        public void setSectUrl(String sectUrl) {
            this.sectUrl = sectUrl;
        }

        public void setUnderRankShowMoney(long underRankShowMoney) {
            this.underRankShowMoney = underRankShowMoney;
        }

        public void setWechatQrcode(String wechatQrcode) {
            this.wechatQrcode = wechatQrcode;
        }

        /**
         * Exposes per-actor values only as public members with no accessors; each int is 0 and
         * each String null when not set.
         */
        @Keep
        public static class ActorListBean {

            public int actorId;
            public String portrait;
            public int roomSource;
            public int rankType;
            public int screenType;
            public int type;

        }
    }
}
