package com.galmeto.kkcommon.okhttp.bean;

/** The room's super-popular state: the host, the user who lit it, the gift and the time left. */
public class RoomSuperPopularStateV2 {
    public ActorInfo actorInfo;
    public UserInfo userInfo;
    public int giftId;
    public int comboNumber;
    public long remainTime;
    public long rank;

    public static class ActorInfo {
        public long actorId;
        public String nickname;
        public String portrait;
        public int gender;
    }

    public static class UserInfo {
        public long userId;
        public String nickname;
        public String portrait;
        public int gender;
    }
}
