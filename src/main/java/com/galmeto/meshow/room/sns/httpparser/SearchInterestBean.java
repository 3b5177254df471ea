package com.galmeto.meshow.room.sns.httpparser;

import java.util.List;

/**
 * One search hit: a user and their room as the search lists show it (SearchResultDetailPresenter
 * fills it from a RoomNode).
 */
public class SearchInterestBean {

    /** A short comment on the actor, shown as a chip under the hit. */
    public static class Comment {
        public String comment;
    }

    public long userId;
    public String nickname;
    public int gender;
    public String portrait_path_48;
    public String roomThumb_small;
    /** Above 0 while the room is live. */
    public int liveType;
    public int actorLevel;
    public int richLevel;
    /** 1 for an actor. */
    public int actorTag;
    public int onlineCount;
    public int fansCount;
    /** End of the last live. */
    public long lastTime;
    public int roomSource;
    public int screenType;
    public List<Comment> comments;
    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isActor() {
        return actorTag == 1;
    }
}
