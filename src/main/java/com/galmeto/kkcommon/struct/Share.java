/*
 * Describes one share action (a room, a news post, a recording or a web page) and builds the links
 * and text that go out with it, as a serializable and cloneable carrier plus static helpers.
 * getUrl assembles the link from shareConfig and adds the sharer's id and platform, and most text
 * builders call it through getShareUrl. The text builders pick a branch by channelType, then by
 * shareType, and fall back from server config text to string resources. The static fields
 * shareContent and shareUrl are shared by every instance and by all helpers, and several builders
 * overwrite shareUrl, so the order of calls changes what later calls return. Localized in-app and
 * outgoing texts come from ShareRelativeConfig templates, chosen as Hindi or English by locale,
 * with bracketed placeholders replaced.
 */
package com.galmeto.kkcommon.struct;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.okhttp.bean.ShareNewsContent;
import com.galmeto.kkcommon.okhttp.bean.ShareRelativeConfig;
import com.galmeto.kkcommon.okhttp.bean.ShareRoomContent;
import com.galmeto.kkcommon.sns.MeshowServerConfig;

import app.common.AppSetting;
import app.config2.AppConfig;
import app.config2.AppConfigHolder;
import app.http.parser.ShareInfoParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.TextUrlTask;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.locale.LocaleUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * 分享对象
 */
public class Share implements Serializable, Cloneable {
    public static final String SHARE_KEY = "share";
    public static final int SHARE_TYPE_ACTOR = 1;//普通主播分享
    public static final int SHARE_TYPE_PREVIEW = 20;//普通主播未开播预览分享
    public static final int SHARE_TYPE_LUCKY_PAISA = 18;//抽奖活动分享
    public static final int SHARE_TYPE_STAR_RANKING = 17;//上星榜分享
    public static final int SHARE_TYPE_APP = 3;//普通app下载
    public static final int SHARE_TYPE_ACTOR_CAPTURE = 10;//主播发的照片
    public static final int SHARE_TYPE_SCREEN_RECORD = 7;//屏幕录像
    public static final int SHARE_TYPE_IMAGE = 5;//普通图片
    /**
     * Has the same value 5 as SHARE_TYPE_IMAGE, so a check against either constant matches the
     * same shares.
     */
    public static final int SHARE_TYPE_DYNAMIC = 5;//分享动态
    public static final int SHARE_TYPE_DYNAMICVIDEO = 6;//分享动态视频
    public static final int SHARE_TYPE_CUSTOM = 8;//自定义分享

    /**
     * The '?' form starts a query string, and the '&' form below extends a URL that already has
     * one.
     */
    public static final String SHARE_REFER_KEY_PREFIX = "?open_app_link="; // 引用参数
    public static final String SHARE_REFER_KEY = "&open_app_link="; // 引用参数
    public static final String SHARE_RECORD_INVENT_CHANNEL_ID_SUFFIX = "&cid=816";
    public static final String SHARE_CHANNEL_ID_SUFFIX = "&cid=811";
    public static final String SHARE_INVENT_CHANNEL_ID_SUFFIX = "&cid=70460";
    public static final String SHARE_CAPTURE_CHANNEL_ID_SUFFIX = "&cid=70619";//抓拍分享渠道ID_普通用户
    public static final String SHARE_CAPTURE_INVENT_CHANNEL_ID_SUFFIX = "&cid=70618";//抓拍分享渠道ID_马甲用户

    public static final String SHARE_SK = "#StreamKar#";

    /**
     * Static and shared by all Share objects; custom-type and star-ranking shares read their text
     * from here, so it must be set before those builders run.
     */
    public static String shareContent;
    /**
     * Static and shared; getUrl uses it as the base for web shares (shareConfig 2), and the Weibo,
     * WeChat and QQ builders overwrite it for actor, capture and screen-record shares.
     */
    public static String shareUrl;

    public RoomInfo mRoomInfo;
    public UserNews mUserNews;
    public GetShareConfigBean mWebInfo;
    private static final long serialVersionUID = 5502908467625426055L;
    /**
     * Numeric channel code; getContent dispatches on it, and getUrl maps it through
     * Global.ShareType.getVolue into the sharingPlatform parameter.
     */
    public int channelType;//分享渠道
    public long roomId;
    public long shareRoomId;
    public long refRoomId = 0; //关联房间
    public String dynamicLink;
    public String matchName;
    public String videoId;//录像ID
    public String videoUrl;//录像URL
    public String shareImageUrl;
    public String thumbPath;
    public int videoHeight;
    public int videoWidth;
    public String videoLocalPath;
    public String largeImagePath;
    public String shareLargeImageUrl;
    public String roomName;
    public long newsId;
    public long pictureId;
    public String newsContent;
    public long topicId;
    public long shareId;
    public String shareTitle;
    /**
     * Read by getUrl, getTwitterContent and getShareOutContent to pick the base link and the text
     * template.
     */
    public int shareConfig; //0:房间,1:动态,2:网页
    public int shareType;

    public String customContent;

    public String roomTheme;

    public String fromPageId;

    public boolean isToCircle;

    public boolean isTreasureShare = false;

    public int roomSource;

    /**是否需要压缩图片*/
    public boolean needCompress;


    /**
     * Shallow copy through Object.clone, so copies share mRoomInfo, mUserNews and mWebInfo. The
     * class implements Cloneable, so in practice the catch is not reached and the copy is
     * returned.
     */
    @Override
    public Object clone() {
        Share share = null;
        try {
            share = (Share) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return share;
    }

    /**
     * Starts both background fetches; getShareContentFb falls back to string resources until they
     * have been stored.
     */
    public static void init() {
        getRoomShareContent();
        getVideoShareContent();
    }

    public static void getRoomShareContent() {
        // Requests only while AppSetting holds no value. A failed result stores nothing, so a
        // later call tries again.
        if (AppSetting.getInstance().getRoomShareContent() == null) {
            // Runs asynchronously, so the setting is still empty when this method returns.
            HttpTaskManager.getInstance().submitDefault(new TextUrlTask("roomShareContent",
                    new ResultCallback<ShareInfoParser>() {
                        @Override
                        public void onResult(ShareInfoParser result) throws Exception {
                            if (result.isSuccess()) {
                                AppSetting.getInstance().setRoomShareContent(result.shareContentInfo.content);
                                DebugLogger.verbose("share", "room share content = " + result.shareContentInfo.content);
                            }
                        }
                    }));
        }
    }

    public static void getVideoShareContent() {
        // Same pattern as the room text: it fetches once under the "videoShareContent" key and
        // caches the text in AppSetting only on success.
        if (AppSetting.getInstance().getVideoShareContent() == null) {
            HttpTaskManager.getInstance().submitDefault(new TextUrlTask("videoShareContent",
                    new ResultCallback<ShareInfoParser>() {
                        @Override
                        public void onResult(ShareInfoParser result) throws Exception {
                            if (result.isSuccess()) {
                                AppSetting.getInstance().setVideoShareContent(result.shareContentInfo.content);
                                DebugLogger.verbose("share", "video share content = " + result.shareContentInfo.content);
                            }
                        }
                    }));
        }
    }

    public static String getUrl(Share st) {
        // A prepared dynamic link takes priority over every other field and is returned with no
        // inviter parameters.
        if (!TextUtils.isEmpty(st.dynamicLink))
            return st.dynamicLink;
        StringBuilder sb = new StringBuilder();
        // For example, shareConfig 0, roomId 123 and user 45 give base +
        // "123?inviterId=45&sharingPlatform=<platform>&roomFrom=123". A news share appends "&"
        // after newsId instead of "?".
        if (st.shareConfig == 0) {
            // 房间
            sb.append(Util.replaceStreamDomain(MeshowServerConfig.ROOM_SHARE_URL.value())).append(st.roomId).append("?");
        } else if (st.shareConfig == 1) {
            // 动态
            sb.append(Util.replaceStreamDomain(MeshowServerConfig.SHARE_DYNAMIC_URL.value())).append(st.newsId).append("&");
        } else if (st.shareConfig == 2) {
            //分享到网页
            sb.append(shareUrl).append("?");
        }
        long userId = AppSetting.getInstance().getUserId();
        String shareType = Global.ShareType.getVolue(st.channelType);
        sb.append("inviterId=").append(userId).append("&sharingPlatform=").append(shareType);
        // roomFrom is added only for room shares with a positive room id.
        if (st.roomId > 0 && st.shareConfig == 0) {
            sb.append("&roomFrom=").append(st.roomId);
        }
        return sb.toString();
    }

    /**
     * Turns a placeholder name into the bracketed token used in templates, e.g. "name" becomes
     * "[name]"; a null name gives "[null]".
     */
    public static String getFields(String filed) {
        return "[" + filed + "]";
    }

    public static String getRoomContentIn(RoomInfo info, ShareRelativeConfig.ValueBean.Language mCurLanguage) {
        if (mCurLanguage == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language.RoomBean room = mCurLanguage.room;
        if (room == null) {
            return null;
        }
        ShareRoomContent roomIn = room.in;
        String shareContent;
        // The room owner sharing their own room gets selfContent unchanged; anyone else gets
        // otherContent with its first placeholder replaced by the owner's nickname.
        if (info.getUserId() == AppSetting.getInstance().getUserId()) {
            shareContent = roomIn.selfContent;
        } else {
            String field = null;
            // With no field list, field stays null and the token searched for is "[null]".
            List<String> otherFields = roomIn.otherContentFields;
            if (otherFields != null && !otherFields.isEmpty()) {
                field = roomIn.otherContentFields.get(0);
            }
            shareContent = roomIn.otherContent.replace(Share.getFields(field), info.nickName);
        }
        return shareContent;
    }

    public static String getRoomContentOut(RoomInfo info, ShareRelativeConfig.ValueBean.Language language, Share st) {
        if (language == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language.RoomBean room = language.room;
        if (room == null) {
            return null;
        }
        ShareRoomContent roomOut = room.out;
        String shareContent = roomOut.content;
        // Placeholders are filled only when the template is non-empty. Fields past the second are
        // ignored.
        if (!TextUtils.isEmpty(shareContent)) {
            List<String> outFields = roomOut.contentFields;
            if (outFields != null && !outFields.isEmpty()) {
                // For example, content "[a] is live at [b]" with fields ["a","b"] becomes
                // "<nickname> is live at <share URL>".
                if (roomOut.contentFields.size() >= 2) {
                    String f1 = roomOut.contentFields.get(0);
                    String f2 = roomOut.contentFields.get(1);
                    shareContent = roomOut.content.replace(Share.getFields(f1), info.nickName)
                            .replace(Share.getFields(f2), Share.getShareUrl(st));
                } else {
                    String f1 = roomOut.contentFields.get(0);
                    shareContent = roomOut.content.replace(Share.getFields(f1), info.nickName);
                }
            }
            return shareContent;
        }
        return shareContent;
    }

    public static String getDynamicContentOut(ShareRelativeConfig.ValueBean.Language language, Share st, UserNews info) {
        if (language == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language.NewsBean news = language.news;
        if (news == null) {
            return null;
        }
        ShareNewsContent newsOut = news.out;
        if (newsOut == null) {
            return null;
        }
        String shareContent = newsOut.content;
        // Here the first placeholder takes the share URL and the second takes the
        // ENG_GOOGLE_PLAY_SHARE_URL link with its stream domain replaced.
        if (!TextUtils.isEmpty(shareContent)) {
            List<String> outFields = newsOut.contentFields;
            if (outFields != null && !outFields.isEmpty()) {
                if (newsOut.contentFields.size() >= 2) {
                    String f1 = newsOut.contentFields.get(0);
                    String f2 = newsOut.contentFields.get(1);
                    shareContent = newsOut.content.replace(Share.getFields(f1), Share.getShareUrl(st))
                            .replace(Share.getFields(f2), Util.replaceStreamDomain(MeshowServerConfig.ENG_GOOGLE_PLAY_SHARE_URL.value()));
                } else {
                    String f1 = newsOut.contentFields.get(0);
                    shareContent = newsOut.content.replace(Share.getFields(f1), Share.getShareUrl(st));
                }
            }
            return shareContent;
        }
        return shareContent;
    }

    /**
     * Returns the id as text, e.g. roomId 88 on an actor share gives "88". It uses newsId for
     * types 5 and 6, and returns an empty string for every other type.
     */
    public static String getResourceId(Share st) {
        String shareResourceId = "";
        if (st.shareType == Share.SHARE_TYPE_ACTOR || st.shareType == Share.SHARE_TYPE_PREVIEW) {
            shareResourceId += st.roomId;
        } else if (st.shareType == Share.SHARE_TYPE_IMAGE || st.shareType == Share.SHARE_TYPE_DYNAMICVIDEO) {
            shareResourceId += st.newsId;
        }
        return shareResourceId;
    }

    /**
     * channelType picks the builder; codes 8 through 11, 13 and 4103 all use the copy-URL text, 12
     * returns the bare share link, and unknown codes return null. Some builders overwrite the
     * static shareUrl as they run.
     */
    @Deprecated
    public static String getContent(Context context, Share st) {
        String content = null;
        AppConfig config = AppConfigHolder.getInstance().getConfig();
        // channelType 为分享渠道编号
        if (st.channelType == 2) {
            content = getContentWithWeiBo(context, st, config);
        } else if (st.channelType == 5) {
            content = getContentWithWeChat(context, st, config, true);
        } else if (st.channelType == 3) {
            content = getContentWithWeChat(context, st, config, false);
        } else if (st.channelType == 4) {
            content = getContentWithQQ(context, st, config, false);
        } else if (st.channelType == 1) {
            content = getContentWithQQ(context, st, config, true);
        } else if (st.channelType == 7) {
            content = getContentFBOrTW(context, st);
        } else if (st.channelType == 8) {
            content = getContentWithCopyUrl(context, st, config);
        } else if (st.channelType == 9 || st.channelType == 10) {
            content = getContentWithCopyUrl(context, st, config);
        } else if (st.channelType == 12) {
            content = getShareUrl(st);
        } else if (st.channelType == 11 || st.channelType == 13 || st.channelType == 4103) {
            content = getContentWithCopyUrl(context, st, config);
        }

        return content;
    }

    public static String getCaptureShareUrl(Share share) {
        // Every variant is KK_H5_SHARE_URL + roomId + an enterFrom parameter; the branches differ
        // only in the channel suffix and whether sharerId is added.
        if (!AppSetting.getInstance().isDummyFlag()) {
            String url = Util.replaceStreamDomain(MeshowServerConfig.KK_H5_SHARE_URL.value()) + share.roomId + "?enterFrom=" + Util.getChannelAction(null, SHARE_KEY)
                    + SHARE_CAPTURE_CHANNEL_ID_SUFFIX;
            return url;

        } else {
            // Dummy users who still need to log in get no sharerId; logged-in dummy users get
            // their user id appended.
            if (AppSetting.getInstance().needLogin()) {
                String url = Util.replaceStreamDomain(MeshowServerConfig.KK_H5_SHARE_URL.value()) + share.roomId + "?enterFrom=" + Util.getChannelAction(null, SHARE_KEY)
                        + SHARE_CAPTURE_INVENT_CHANNEL_ID_SUFFIX;
                return url;

            } else {
                String url = Util.replaceStreamDomain(MeshowServerConfig.KK_H5_SHARE_URL.value()) + share.roomId + "?enterFrom=" + Util.getChannelAction(null, SHARE_KEY)
                        + SHARE_CAPTURE_INVENT_CHANNEL_ID_SUFFIX + "&sharerId=" + AppSetting.getInstance().getUserId();
                return url;
            }
        }
    }

    private static String getContentWithWeiBo(Context context, Share st, AppConfig config) {
        String content = null;
        // For actor and capture shares the static shareUrl is first set from getUrl, and for
        // captures it is then replaced by the capture link.
        if (st.shareType == Share.SHARE_TYPE_ACTOR || st.shareType == SHARE_TYPE_ACTOR_CAPTURE) {
            shareUrl = getShareUrl(st);
            if (st.shareType == SHARE_TYPE_ACTOR_CAPTURE) {
                shareUrl = getCaptureShareUrl(st);
            }
            // The zone-circle template is formatted with the room name in Locale.US, and the link
            // is appended directly after it with no separator.
            content = String.format(Locale.US, config.getZoneCircleText(), st.roomName) + shareUrl;
        } else if (st.shareType == Share.SHARE_TYPE_DYNAMIC || st.shareType == Share.SHARE_TYPE_DYNAMICVIDEO) {
            // Joins the post text, the dynamic share URL and newsId with no separators. The reason
            // string and custom text follow only when customContent is set.
            content = st.newsContent + MeshowServerConfig.KK_DYNAMIC_SHARE_URL.value() + st.newsId;
            if (!TextUtils.isEmpty(st.customContent)) {
                content += context.getString(R.string.kk_room_share_reason) + st.customContent;
            }
        } else if (st.shareType == SHARE_TYPE_CUSTOM) {
            if (!TextUtils.isEmpty(st.customContent)) {
                shareContent += st.customContent;
            }
            // Without a stored shareUrl, the app download URL from AppConfig stands in as the
            // link.
            if (TextUtils.isEmpty(shareUrl)) {
                content = shareContent + AppConfigHolder.getInstance().getConfig().getAppUrl();
            } else {
                content = shareContent + shareUrl;
            }
        } else if (st.shareType == SHARE_TYPE_SCREEN_RECORD) {
            // Screen records overwrite the static shareUrl with the recording link before the text
            // is built.
            shareUrl = getRecordShareUrl(st);
            content = context.getString(R.string.kk_share_room_screen_record, st.roomName) + " " + shareUrl;
        }
        return content;
    }

    private static String getContentWithWeChat(Context context, Share st, AppConfig config, boolean isWxCircle) {
        String content = null;
        // Returns text only and appends no link. For screen records the static shareUrl is still
        // updated with the recording link.
        if (st.shareType == Share.SHARE_TYPE_ACTOR) {
            // The circle variant formats the room name into the zone text; the chat variant uses
            // the plain WeChat/QQ text.
            content = isWxCircle ? String.format(Locale.US, config.getZoneCircleText(), st.roomName) : String.format(Locale.US, config.getQqWechatText());
        } else if (st.shareType == Share.SHARE_TYPE_DYNAMIC || st.shareType == Share.SHARE_TYPE_DYNAMICVIDEO) {
            content = st.newsContent;
        } else if (st.shareType == SHARE_TYPE_CUSTOM) {
            content = shareContent;
        } else if (st.shareType == SHARE_TYPE_SCREEN_RECORD) {
            shareUrl = getRecordShareUrl(st);
            content = isWxCircle ? String.format(Locale.US, config.getZoneCircleText(), st.roomName)
                    : String.format(Locale.US, config.getQqWechatText());
        }
        return content;
    }

    /**
     * Follows the same branches as the WeChat builder, with isQQZone choosing the zone text over
     * the chat text.
     */
    private static String getContentWithQQ(Context context, Share st, AppConfig config, boolean isQQZone) {
        String content = null;
        if (st.shareType == Share.SHARE_TYPE_ACTOR) {
            content = isQQZone ? String.format(Locale.US, config.getZoneCircleText(), st.roomName) : String.format(Locale.US, config.getQqWechatText());
        } else if (st.shareType == Share.SHARE_TYPE_DYNAMIC || st.shareType == Share.SHARE_TYPE_DYNAMICVIDEO) {
            content = st.newsContent;
        } else if (st.shareType == SHARE_TYPE_CUSTOM) {
            content = shareContent;
        } else if (st.shareType == SHARE_TYPE_SCREEN_RECORD) {
            shareUrl = getRecordShareUrl(st);
            content = isQQZone ? String.format(Locale.US, config.getZoneCircleText(), st.roomName)
                    : String.format(Locale.US, config.getQqWechatText());
        }
        return content;
    }

    private static String getContentFBOrTW(Context context, Share st) {
        StringBuilder contentBuilder = new StringBuilder();
        // Custom and star-ranking shares return a single space, so every later branch sees neither
        // type.
        if (st.shareType == Share.SHARE_TYPE_CUSTOM
                || st.shareType == Share.SHARE_TYPE_STAR_RANKING) {
            return " ";
        }
        // The room name, when present, is prefixed with "-", e.g. "Lily-" followed by the
        // description.
        if (!TextUtils.isEmpty(st.roomName)) {
            contentBuilder.append(st.roomName).append("-");
        }
        String content;
        // Each branch prefers the server description from AppConfig and uses a string resource
        // when that is empty.
        if (st.shareType == Share.SHARE_TYPE_ACTOR
                || st.shareType == Share.SHARE_TYPE_PREVIEW) {
            content = AppConfigHolder.getInstance().getConfig().getShowRoomShareDesc();
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.kk_share_in_room);
            }
        } else if (st.shareType == Share.SHARE_TYPE_DYNAMIC
                || st.shareType == Share.SHARE_TYPE_DYNAMICVIDEO) {
            content = AppConfigHolder.getInstance().getConfig().getDynamicShareDesc();
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.kk_share_in_dynamic);
            }
        } else if (st.shareType == Share.SHARE_TYPE_CUSTOM) {
            content = shareContent;
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.kk_share_getcontent);
            }
        } else {
            content = AppConfigHolder.getInstance().getConfig().getEventShareDesc();
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.kk_share_getcontent);
            }
        }

        // The null check adds a last fallback to the generic share text.
        return contentBuilder.append(content == null ? context.getString(R.string.kk_share_getcontent) : content).toString();
    }

    private static String getContentWithCopyUrl(Context context, Share st, AppConfig config) {
        String content;
        StringBuilder contentBuilder = new StringBuilder();
        // The room-name prefix is skipped for star ranking and custom shares, which have no room.
        if (st.shareType != Share.SHARE_TYPE_STAR_RANKING && st.shareType != Share.SHARE_TYPE_CUSTOM
                && !TextUtils.isEmpty(st.roomName)) {
            contentBuilder.append(st.roomName).append("-");
        }
        // For example, roomName "Lily" on an actor share with no server description gives
        // "Lily-<in-room text> <share URL>".
        if (st.shareType == Share.SHARE_TYPE_ACTOR
                || st.shareType == Share.SHARE_TYPE_PREVIEW) {
            content = context.getString(R.string.kk_share_in_room);
            if (!TextUtils.isEmpty(AppConfigHolder.getInstance().getConfig().getShowRoomShareDesc())) {
                content = AppConfigHolder.getInstance().getConfig().getShowRoomShareDesc();
            }
        } else if (st.shareType == Share.SHARE_TYPE_ACTOR_CAPTURE) {
            // Capture and screen-record shares return early, without the room-name prefix or the
            // trailing link added at the end.
            return context.getString(R.string.kk_record_photo, st.roomName);
        } else if (st.shareType == SHARE_TYPE_SCREEN_RECORD) {
            return context.getString(R.string.kk_record_video, st.roomName) + "\n" + getShareUrl(st);
        } else if (st.shareType == Share.SHARE_TYPE_STAR_RANKING) {
            // The static shareContent is formatted into the star-ranking resource text.
            content = String.format(Locale.US, context.getString(R.string.kk_share_in_star_ranking), Share.shareContent);
        } else if (st.shareType == Share.SHARE_TYPE_CUSTOM) {
            content = Share.shareContent;
            if (TextUtils.isEmpty(content)) {
                content = context.getString(R.string.kk_share_getcontent);
            }
        } else if (st.shareType == Share.SHARE_TYPE_DYNAMIC || st.shareType == Share.SHARE_TYPE_DYNAMICVIDEO) {
            content = context.getString(R.string.kk_share_in_dynamic);
            if (!TextUtils.isEmpty(AppConfigHolder.getInstance().getConfig().getDynamicShareDesc())) {
                content = AppConfigHolder.getInstance().getConfig().getDynamicShareDesc();
            }
        } else {
            content = TextUtils.isEmpty(AppConfigHolder.getInstance().getConfig().getEventShareDesc())
                    ? context.getString(R.string.kk_share_getcontent) : AppConfigHolder.getInstance().getConfig().getEventShareDesc();
        }
        // Every branch that reaches this point ends with a space and the getUrl link.
        return contentBuilder.append(content).append(" " + getShareUrl(st)).toString();
    }

    public static String getShareUrl(Share st) {
        return getUrl(st);
    }

    public static String getRecordShareUrl(Share st) {
        // Recording links are KK_H5_SHARE_URL + "pl/?video=" + videoId and carry no inviter
        // parameters.
        return Util.replaceStreamDomain(MeshowServerConfig.KK_H5_SHARE_URL.value()) + "pl/?video=" + st.videoId;
    }

    public static String getDynamiShareUrl(Share st) {
        // Unlike getUrl, this gives the bare news link with no separator or query.
        return Util.replaceStreamDomain(MeshowServerConfig.SHARE_DYNAMIC_URL.value()) + st.newsId;
    }

    /**
     * 获取twitter分享url
     *
     * @return 房间或动态返回对应url;网页返回shareUrl
     */
    public static String getTwitterContent(Share st) {
        // Returns the bare base link with no inviter or platform parameters; any shareConfig
        // outside 0 to 2 gives null.
        if (st == null) return null;
        if (st.shareConfig == 0) {
            return Util.replaceStreamDomain(MeshowServerConfig.ROOM_SHARE_URL.value()) + st.roomId;
        } else if (st.shareConfig == 1) {
            return Util.replaceStreamDomain(MeshowServerConfig.SHARE_DYNAMIC_URL.value()) + st.newsId;
        } else if (st.shareConfig == 2) {
            return shareUrl;
        }
        return null;
    }

    public static String getShareContentFb(Context context, Share st) {
        if (context == null || st == null) {
            return null;
        }
        String content;
        // Uses the texts cached by init when present. Image and dynamic shares (type 5) fall
        // through to the generic text.
        if (st.shareType == Share.SHARE_TYPE_ACTOR
                || st.shareType == SHARE_TYPE_PREVIEW) {
            content = context.getString(R.string.kk_share_in_room);
            if (!TextUtils.isEmpty(AppSetting.getInstance().getRoomShareContent())) {
                content = AppSetting.getInstance().getRoomShareContent();
            }
        } else if (st.shareType == Share.SHARE_TYPE_DYNAMICVIDEO) {
            content = context.getString(R.string.kk_share_in_dynamic);
            if (!TextUtils.isEmpty(AppSetting.getInstance().getVideoShareContent())) {
                content = AppSetting.getInstance().getVideoShareContent();
            }
        } else {
            content = context.getString(R.string.kk_share_getcontent);
        }
        return content;
    }

    /**
     * Fills the first placeholder of the in-app news template with the author's nickname,
     * shortened by Util.truncateText to 8. With no field list the token is "[null]".
     */
    public static String getDynamicContent(UserNews userNews, ShareRelativeConfig.ValueBean.Language language) {
        if (language == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language.NewsBean news = language.news;
        if (news == null) {
            return null;
        }
        ShareNewsContent newsIn = news.in;
        if (newsIn == null) {
            return null;
        }
        String field = null;
        List<String> inFields = newsIn.contentFields;
        if (inFields != null && !inFields.isEmpty()) {
            field = newsIn.contentFields.get(0);
        }
        return newsIn.content.replace(Share.getFields(field), Util.truncateText(userNews.nickname, 8));
    }

    public static String getDynamicImageUrl(UserNews userNews) {
        if (userNews == null) {
            return null;
        }
        String url = null;
        // Videos use the 400 cover of their media source and picture posts use the 400 image of
        // the first picture. The result is null when neither exists.
        if (userNews.isVideo()) {
            NewsMediaSource mediaSource = userNews.mediaSource;
            if (mediaSource != null) {
                url = mediaSource.imageUrl_400;
            }
        } else {
            List<NewsPicInfo> picArray = userNews.picArray;
            if (picArray != null && !picArray.isEmpty()) {
                NewsPicInfo info = picArray.get(0);
                if (info != null) {
                    url = info.imageUrl_400;
                }
            }
        }
        return url;
    }

    public static String getShareDynamicInText(Context context, UserNews userNews) {
        if (context == null || userNews == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean config = AppSetting.getInstance().getShareRelativeConfig();
        if (config == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language language = null;
        // Hindi locales use the india template set and every other locale uses english; both
        // in-text helpers choose this way.
        if (LocaleUtils.isHindiLocale(context)) {
            language = config.india;
        } else {
            language = config.english;
        }
        return Share.getDynamicContent(userNews, language);
    }

    public static String getShareRoomInText(Context context, RoomInfo info) {
        if (context == null || info == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean config = AppSetting.getInstance().getShareRelativeConfig();
        if (config == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language language = null;
        if (LocaleUtils.isHindiLocale(context)) {
            language = config.india;
        } else {
            language = config.english;
        }
        return Share.getRoomContentIn(info, language);
    }

    private static String getWebOutText(Share st) {
        if (st == null) {
            return null;
        }
        // Gives "SK-" + content, a newline, subTitle, a newline and the share link; it is null
        // when no web info is attached.
        GetShareConfigBean bean = st.mWebInfo;
        if (bean != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("SK-").append(bean.content).append("\n")
                    .append(bean.subTitle).append("\n")
                    .append(Share.getShareUrl(st));
            return builder.toString();
        }
        return null;
    }

    public static String getShareOutContent(Context context, Share st) {
        String text = null;
        if (context == null || st == null) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        // The generic text plus link is only the fallback for shareConfig values outside 0 to 2.
        // For 0, 1 and 2 the branch result replaces it, even when that result is null.
        builder.append(ResourceUtils.getString(R.string.kk_share_getcontent)).append("\n")
                .append(Share.getShareUrl(st));
        text = builder.toString();
        switch (st.shareConfig) {
            case 0:
                text = Share.getRoomOutText(context, st);
                break;
            case 1:
                text = Share.getDynamicOutText(context, st);
                break;
            case 2:
                text = Share.getWebOutText(st);
                break;
        }
        return text;
    }

    public static String getRoomOutText(Context context, Share st) {
        if (context == null || st == null) {
            return null;
        }
        // Needs an attached RoomInfo and a cached ShareRelativeConfig; without either it returns
        // null.
        RoomInfo info = st.mRoomInfo;
        if (info == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean config = AppSetting.getInstance().getShareRelativeConfig();
        if (config == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language language = null;
        if (LocaleUtils.isHindiLocale(context)) {
            language = config.india;
        } else {
            language = config.english;
        }
        return Share.getRoomContentOut(info, language, st);
    }

    public static String getDynamicOutText(Context context, Share st) {
        if (context == null || st == null) {
            return null;
        }
        // Needs an attached UserNews and a cached ShareRelativeConfig. The language then picks
        // which outgoing news template is filled.
        UserNews info = st.mUserNews;
        if (info == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean config = AppSetting.getInstance().getShareRelativeConfig();
        if (config == null) {
            return null;
        }
        ShareRelativeConfig.ValueBean.Language language = null;
        if (LocaleUtils.isHindiLocale(context)) {
            language = config.india;
        } else {
            language = config.english;
        }
        return Share.getDynamicContentOut(language, st, info);
    }

}
