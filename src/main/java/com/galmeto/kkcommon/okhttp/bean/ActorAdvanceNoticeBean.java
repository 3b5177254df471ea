package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** PK notices of a host: the upcoming PK matches with both hosts. */
public class ActorAdvanceNoticeBean {
    public List<AdvanceNotices> advanceNotices;

    public static class ActorInfo {
        public long actorId;
        public String nickname;
        public String portrait;
        public int gender;
    }

    public static class AdvanceNotices {
        public ActorInfo leftActorInfo;
        public ActorInfo rightActorInfo;
        public int pkState;
        public long startTime;
    }
}
