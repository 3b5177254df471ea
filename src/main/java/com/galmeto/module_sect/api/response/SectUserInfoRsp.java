/*
 * Models the current user's sect profile: BaseResponse fields plus public data with role code,
 * deputy counts, live-room info and income and consumption figures. Monthly income and today's and
 * yesterday's consumption each come as a rank paired with a long showMoney, in three separate but
 * identically shaped classes, while todayIncome is a bare long.
 */
package com.galmeto.module_sect.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

@Keep
public class SectUserInfoRsp extends BaseResponse {

    public Data data;

    @Keep
    public static class Data {

        /**
         * Paired with maxDeputyHelperNum below; both read 0 until set.
         */
        public int deputyHelperNum;
        public LiveInfoDTO liveInfo;
        public int maxDeputyHelperNum;
        public MonthIncomeDTO monthIncome;
        public String nickname;
        public String portrait;
        public int roleType;
        public TodayConsumeDTO todayConsume;
        public long todayIncome;
        public long userId;
        public YesterdayConsumeDTO yesterdayConsume;

        @Keep
        public static class LiveInfoDTO {

            public int actorId;
            public String nickname;
            public int roomSource;
            public int screenType;
            public int type;

        }

        @Keep
        public static class MonthIncomeDTO {

            public int rank;
            public long showMoney;

        }

        @Keep
        public static class YesterdayConsumeDTO {

            public int rank;
            public long showMoney;

        }

        @Keep
        public static class TodayConsumeDTO {

            public int rank;
            public long showMoney;

        }
    }
}
