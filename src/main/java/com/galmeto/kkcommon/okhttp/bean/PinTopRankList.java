/*
 * Ranking response pairing a rankUrl with RankList entries. Only the entries are Serializable, so
 * they can be passed on without the wrapper.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class PinTopRankList extends BaseResponse {

    public String rankUrl;
    public List<RankList> list;

    @Keep
    public static class RankList implements Serializable {

        public String portrait;
        public long userId;
        public int rank;
        public int gender;

        public String nickname;
    }
}
