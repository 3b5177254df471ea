/*
 * Plain public-field data holder for a ranking response: a total count, a tag code and a list of
 * per-gift entries. Each entry carries the gift's id, name, picture and price, plus one ranked
 * list of actors and one of users. No method fills or checks the fields, so they keep Java
 * defaults (0, null) until set, except actorTag. The outer class carries the androidx @Keep
 * marker, which tells the shrinker to keep it; the nested entry classes implement Serializable and
 * the outer class does not.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 全服礼物排行 周榜单
 */
@Keep
public class WeekGiftWholeTopThreeRankingBean {

    /**
     * Set independently of rankList; this class does not tie it to rankList.size().
     */
    public int totalCount;
    /**
     * Capitalised unlike the other fields, so anything that maps values by field name has to use
     * TagCode exactly.
     */
    public String TagCode;
    /**
     * One entry per gift; it stays null until assigned, so check it before iterating.
     */
    public List<RankListBean> rankList;

    public static class RankListBean implements Serializable {

        public int giftId;
        public String giftName;
        public String giftPic;
        public int giftPrice;
        /**
         * Actors and users are ranked in separate lists per gift, and either one can be null or
         * empty on its own.
         */
        public List<ActorRankListBean> actorRankList;
        public List<UserRankListBean> userRankList;

        public static class ActorRankListBean implements Serializable {

            public int actorLevel;
            /**
             * The only field with a non-default start value: a newly constructed entry reads 1
             * here, not 0, until something overwrites it.
             */
            public int actorTag = 1;
            public String city;
            public int cityId;
            public int gender;
            public int giftCount;
            public int icon;
            public int isWeekly;
            public long liveendtime;
            public long livestarttime;
            public int liveType;
            public int maxCount;
            public String nickname;
            public int onlineCount;
            /**
             * Nine portrait and twelve poster paths at fixed named sizes are kept as separate
             * strings, and any of them may be null.
             */
            public String portrait_path_128;
            public String portrait_path_1280;
            public String portrait_path_208;
            public String portrait_path_256;
            public String portrait_path_272;
            public String portrait_path_400;
            public String portrait_path_48;
            public String portrait_path_756;
            public String portrait_path_original;
            public String poster_path_128;
            public String poster_path_1280;
            public String poster_path_131;
            public String poster_path_208;
            public String poster_path_256;
            public String poster_path_272;
            public String poster_path_290;
            public String poster_path_300;
            public String poster_path_300x400;
            public String poster_path_400;
            public String poster_path_756;
            public String poster_path_original;
            public int richLevel;
            public int roomGender;
            public int roomId;
            public int roomMode;
            public int roomSource;
            public int roomType;
            public int screenType;
            public int starLevel;
            public int userId;
        }

        /**
         * Smaller than the actor entry: only gift count, nickname, eight portrait paths, rich
         * level and user id.
         */
        public static class UserRankListBean implements Serializable {

            public int giftCount;
            public String nickname;
            public String portrait_path_128;
            public String portrait_path_1280;
            public String portrait_path_256;
            public String portrait_path_272;
            public String portrait_path_400;
            public String portrait_path_48;
            public String portrait_path_756;
            public String portrait_path_original;
            public int richLevel;
            public int userId;
        }
    }
}
