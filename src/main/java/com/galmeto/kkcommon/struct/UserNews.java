package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post (dynamic) of the feed: author, text and topics, its media (video or pictures) and the
 * praise and comment state. Filled by NewsParser; also built to publish a post.
 */
public class UserNews implements Serializable {
    private static final long serialVersionUID = 1L;

    /** newsType of a post published from the app. */
    public static final int TYPE_DYNAMIC = 15;
    /** mediaType of a post with one media source (a video). */
    public static final int MEDIA_VIDEO = 3;
    /** mediaType of a post with pictures. */
    public static final int MEDIA_PICTURE = 1;

    public long newsId;
    public int newsType;
    public int state;
    public String content;
    public String topic;
    public long topicId;
    public List<TopicData> topicList;
    public List<String> topicJsonArray;
    public List<SpecialTopicList> specialTopicList;
    public long publishedTime;
    public int isTop;
    public long startTime;
    public long endTime;
    public int cityId;

    public int mediaType;
    public NewsMediaSource mediaSource;
    /** Media url of a post being published. */
    public String mediaUrl;
    public String mediaPathPrfix;
    public String imgPathPrfix;
    public ArrayList<NewsPicInfo> picArray;
    /** How far the video was played, in ms. */
    public long videoPlayTime;

    public long userId;
    public String nickname;
    public String portrait_path;
    public int gender;
    public String introduce;
    public int siteAdmin;
    public int actorLevel;
    public int richLevel;
    public int actorTag;
    public int isLive;
    public int isFollowed;
    public int roomSource;
    public int streamType;

    public boolean isPraise;
    public int praiseCount;
    public int commentCount;
    public List<PraiseUserList> praiseUserList;
    public List<NewsComment> commentList;

    public UserNews() {
    }

    /** A post to publish: its type, media type and media url. */
    public UserNews(int newsType, int mediaType, String mediaUrl) {
        this.newsType = newsType;
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
    }

    public boolean isVideo() {
        return mediaType == MEDIA_VIDEO;
    }

    /** The author is live now. */
    public boolean isOnline() {
        return isLive == 1;
    }

    public boolean isTop() {
        return isTop == 1;
    }

    /** The text to show, never null. */
    public String getFormatContent() {
        return content == null ? "" : content.trim();
    }

    /** The post's topic: its own topic, else the first of its topic list; null without one. */
    public String getFormatTopic() {
        if (!TextUtils.isEmpty(topic)) {
            return topic;
        }
        if (topicList != null && !topicList.isEmpty() && topicList.get(0) != null) {
            return topicList.get(0).topic;
        }
        return null;
    }

    /** The cover image of the post's media, null without media. */
    public String getFullImageUrl() {
        if (mediaSource == null) {
            return null;
        }
        return mediaSource.imageUrl;
    }

    /** Size of the post's media as "width*height", null when unknown. */
    public String getImageSize() {
        if (mediaSource == null || mediaSource.mediaWidth <= 0 || mediaSource.mediaHeight <= 0) {
            return null;
        }
        return mediaSource.mediaWidth + "*" + mediaSource.mediaHeight;
    }
}
