/*
 * Contribution ranking response made of a totalCount and one FansListBean per listed user.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 贡献度排行榜 V2
 */
@Keep
public class FansRankingListV2 extends BaseResponse {
    /**
     * Three period codes: 1 for today, 2 for the month, 3 for the total.
     */
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_TOTAL = 3;

    public long totalCount;
    public List<FansListBean> fansList;

    @Keep
    public class FansListBean {

        public int richLevel;
        public long contribution;
        public String portrait_path_128;
        public int gender;
        public long userId;
        public String nickname;
        public int identity;

        /**
         * Unlike the public fields beside it, specialId is private and reached only through its
         * getter and setter.
         */
        private long specialId;

        public long getSpecialId() {
            return specialId;
        }

        public void setSpecialId(long specialId) {
            this.specialId = specialId;
        }
    }
}
