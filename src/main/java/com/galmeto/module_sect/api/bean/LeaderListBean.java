/*
 * Holds one sect leader as used in the leaderList of SectDetailBean and SectHomeBean: identity
 * fields behind accessors plus a nested live-room record with public fields. @Keep stops code
 * shrinkers from removing or renaming these classes and their members.
 */
package com.galmeto.module_sect.api.bean;

import androidx.annotation.Keep;

@Keep
public class LeaderListBean {

    /**
     * Null until setLiveInfo is called or the field is otherwise filled, so check it before
     * reading its fields.
     */
    private LiveInfoBean liveInfo;
    private String nickname;
    private String portrait;
    /**
     * An int code; SectRoleType.getTypeName turns 1, 2 or 3 into a display name.
     */
    private int roleType;
    private long userId;

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Keep
    public static class LiveInfoBean {

        public int actorId;
        public String nickname;
        public String portrait;
        public int rankType;
        public int roomSource;
        public int screenType;
        public int type;

    }
}
