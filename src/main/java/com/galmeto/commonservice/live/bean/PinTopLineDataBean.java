/*
 * Holds a response whose data carries a hint, a rankType, a rankUrl, reward text, a list of
 * ListBean entries and one UserInfoBean entry. The outer class and every nested class implement
 * Serializable, and BigDecimal and ArrayList are serializable too. A filled object can therefore
 * be Java-serialized whole, as long as any List given to setList is itself serializable. ListBean
 * and UserInfoBean have the same fields but are separate types, so one cannot be passed where the
 * other is expected.
 */
package com.galmeto.commonservice.live.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable is already inherited from BaseResponse, so naming it again on this class changes
 * nothing.
 */
@Keep
public class PinTopLineDataBean extends BaseResponse implements Serializable {

    /**
     * data : {"hint":"","list":[{"gender":0,"ifPredict":0,"nickname":"","portrait":"","propCount":0,"rank":0,"showMoney":0,"specialId":0,"userId":0}],"rankType":0,"rankUrl":"","rewardDescribe":"","userInfo":{"gender":0,"ifPredict":0,"nickname":"","portrait":"","propCount":0,"rank":0,"showMoney":0,"specialId":0,"userId":0}}
     */

    private DataBean data;

    /**
     * Returns null until setData runs. The same object is returned, not a copy, so edits through
     * it change this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it holds no reference to the outer response and serializes on its own.
     */
    @Keep
    public static class DataBean implements Serializable {

        /**
         * hint :
         * list : [{"gender":0,"ifPredict":0,"nickname":"","portrait":"","propCount":0,"rank":0,"showMoney":0,"specialId":0,"userId":0}]
         * rankType : 0
         * rankUrl :
         * rewardDescribe :
         * userInfo : {"gender":0,"ifPredict":0,"nickname":"","portrait":"","propCount":0,"rank":0,"showMoney":0,"specialId":0,"userId":0}
         */

        private String hint;
        /**
         * rankType starts at 0, the same as an explicit 0 in the data, so an unset value cannot be
         * told apart from 0.
         */
        private int rankType;
        private String rankUrl;
        private String rewardDescribe;
        /**
         * Null until setUserInfo runs, unlike list, which starts as an empty ArrayList.
         */
        private UserInfoBean userInfo;
        /**
         * Starts empty, so getList does not yield null on a fresh object. Calling setList(null)
         * would make it null.
         */
        private List<ListBean> list = new ArrayList<>();

        public String getHint() {
            return hint;
        }

        /**
         * Returns the stored list itself, so adding to the result changes this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getRankType() {
            return rankType;
        }

        public String getRankUrl() {
            return rankUrl;
        }

        public String getRewardDescribe() {
            return rewardDescribe;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        /**
         * Stores the caller's list as is, so later changes to that list show through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setRankType(int rankType) {
            this.rankType = rankType;
        }

        public void setRankUrl(String rankUrl) {
            this.rankUrl = rankUrl;
        }

        public void setRewardDescribe(String rewardDescribe) {
            this.rewardDescribe = rewardDescribe;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * One element of list, with the same fields as UserInfoBean.
         */
        @Keep
        public static class ListBean implements Serializable {
            /**
             * gender : 0
             * ifPredict : 0
             * nickname :
             * portrait :
             * propCount : 0
             * rank : 0
             * showMoney : 0
             * specialId : 0
             * userId : 0
             */

            private int gender;
            /**
             * gender, ifPredict, propCount and rank are plain ints and read 0 when never set.
             */
            private int ifPredict;
            /**
             * nickname and portrait stay null until set.
             */
            private String nickname;
            private String portrait;
            private int propCount;
            private int rank;
            /**
             * showMoney is a BigDecimal here, unlike the long showMoney in MyLiveDataBean, so
             * compare values with compareTo. For example, new BigDecimal("5").equals(new
             * BigDecimal("5.0")) is false, while compareTo gives 0.
             */
            private BigDecimal showMoney;
            /**
             * userId is long, so ids above 2147483647 still fit. specialId is int and cannot hold
             * them.
             */
            private int specialId;
            private long userId;

            public int getGender() {
                return gender;
            }

            public int getIfPredict() {
                return ifPredict;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getPropCount() {
                return propCount;
            }

            public int getRank() {
                return rank;
            }

            /**
             * May return null, since the field has no initial value.
             */
            public BigDecimal getShowMoney() {
                return showMoney;
            }

            public int getSpecialId() {
                return specialId;
            }

            public long getUserId() {
                return userId;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setIfPredict(int ifPredict) {
                this.ifPredict = ifPredict;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setPropCount(int propCount) {
                this.propCount = propCount;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setShowMoney(BigDecimal showMoney) {
                this.showMoney = showMoney;
            }

            public void setSpecialId(int specialId) {
                this.specialId = specialId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }

        /**
         * The single entry held in userInfo, kept outside list, with the same fields as ListBean.
         */
        @Keep
        public static class UserInfoBean implements Serializable {
            /**
             * gender : 0
             * ifPredict : 0
             * nickname :
             * portrait :
             * propCount : 0
             * rank : 0
             * showMoney : 0
             * specialId : 0
             * userId : 0
             */

            private int gender;
            private int ifPredict;
            private String nickname;
            private String portrait;
            private int propCount;
            private int rank;
            /**
             * Null until setShowMoney runs. Compare it with compareTo, as in ListBean.
             */
            private BigDecimal showMoney;
            private int specialId;
            /**
             * userId is long here too, matching ListBean.
             */
            private long userId;

            public int getGender() {
                return gender;
            }

            public int getIfPredict() {
                return ifPredict;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getPropCount() {
                return propCount;
            }

            public int getRank() {
                return rank;
            }

            public BigDecimal getShowMoney() {
                return showMoney;
            }

            public int getSpecialId() {
                return specialId;
            }

            public long getUserId() {
                return userId;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setIfPredict(int ifPredict) {
                this.ifPredict = ifPredict;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setPropCount(int propCount) {
                this.propCount = propCount;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setShowMoney(BigDecimal showMoney) {
                this.showMoney = showMoney;
            }

            public void setSpecialId(int specialId) {
                this.specialId = specialId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }
    }
}
