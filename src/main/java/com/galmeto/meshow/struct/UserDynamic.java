/*
 * Models one user feed post, with its sender, text, counts, image URLs at five sizes and optional
 * audio or video, and serializes those values by hand in one fixed order. The same object also
 * borrows the on-screen play icon, duration label, loading spinner, frame animation and rotations,
 * which callers attach with setters. preparPlay, startPlay, stopPaly, stopPrepar and
 * completionPlay each first record a DYNAMIC_MEDIA_PLAY_ value in isPlaying and only then touch
 * those views. They return early when any of the three core views is missing, so the state stays
 * correct for unbound items. clearView and onDestroy release the view references.
 */
package com.galmeto.meshow.struct;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.room.audio.AudioFocusManager;
import app.util3.DebugLogger;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/*
 * 动态实体类
 */
public class UserDynamic implements Externalizable {

    /**
     * Log tag passed to DebugLogger by the play-state methods. As an instance field, it is set on
     * every construction, including the one Externalizable performs on read.
     */
    public String TAG = UserDynamic.class.getSimpleName();

    /**
     * Codes for newsType. Values 2, 5 and 6 have no constant here, so such a received value has no
     * named meaning in this class.
     */
    public static final int DYNAMIC_NEWSTYPE_SHUOSHUO = 0;// 说说动态
    public static final int DYNAMIC_NEWSTYPE_PHOTO = 1;// 相册动态
    public static final int DYNAMIC_NEWSTYPE_RICH = 3; // 富豪等级突破
    public static final int DYNAMIC_NEWSTYPE_LEVEL = 4; // 等级突破
    public static final int DYNAMIC_NEWSTYPE_NICKNAME = 7;// 修改昵称
    public static final int DYNAMIC_NEWSTYPE_STAGESHARE = 8;// stage share

    /**
     * Codes for uploadState. The constructor starts every instance at DYNAMIC_STATE_COMPLETE, and
     * the value is not serialized, so a deserialized item also reads as complete.
     */
    public static final int DYNAMIC_STATE_UPLOADING = 0; // 上传中
    public static final int DYNAMIC_STATE_COMPLETE = 1; // 上传完毕
    public static final int DYNAMIC_STATE_ERROR = 2; // 上传失败


    /**
     * Codes for mediaType from 0 to 5. Unlike the playback state below, mediaType is serialized.
     */
    public static final int DYNAMIC_MEDIATYPE_TEXT = 0;//图文
    public static final int DYNAMIC_MEDIATYPE_IMAGE = 1;//图片
    public static final int DYNAMIC_MEDIATYPE_IMAGE_AUDIO = 2;//图片+语音
    public static final int DYNAMIC_MEDIATYPE_VIDEO = 3;//视频
    public static final int DYNAMIC_MEDIATYPE_MUSICSPEAK = 4;//艾特说
    public static final int DYNAMIC_MEDIATYPE_MUSICSING = 5;//艾特唱

    /**
     * Values held in isPlaying. It starts at DYNAMIC_MEDIA_PLAY_STOP, and each play-state method
     * overwrites it before any view work.
     */
    public static final int DYNAMIC_MEDIA_PLAY_PREPAR = 1; // 预加载中
    public static final int DYNAMIC_MEDIA_PLAY_PLAY = 2; // 播放中
    public static final int DYNAMIC_MEDIA_PLAY_STOP = 3; // 播放停止

    private int newsType;//动态类型
    private String messageContext; // 消息内容
    private int newsId; // 新闻id
    private long date; // 新闻/动态发送日期
    private int commentCount;// 评论数量
    private long userid; // 新闻发送者userId
    private String nickname; // 发送者昵称
    private int richLevel;// 用户富豪等级信息
    private String portrait;// 头像
    private int gender;// 性别
    private boolean isRecNews;// 是否是推荐新闻
    public int actorLevel;// 主播等级信息
    /**
     * Starts as an empty list from the constructor and is not serialized, so it is empty again
     * after readExternal. setNewsRewardList can replace it with null.
     */
    private List<?> newsReward;// 新闻点赞者信息
    private int rewardCount;// 新闻点赞者人数
    /**
     * Read and written through getTotalRewordes and setTotalRewarders, whose names differ from the
     * field. It is not serialized, so it returns to 0 after readExternal.
     */
    private int userRewardCount; // 0供自己免费使用，标识没有赞过
    private int uploadState; // 上传状态
    private String imageLocalPath; // 本地照片位置
    private String imageUrl_128; // 本地照片位置01_128_128
    private String imageUrl_272; // 本地照片位置01_272_272
    private String imageUrl_400; // 本地照片位置01_400_400
    private String imageUrl_720; // 本地照片位置02_720_720
    private String imageUrl_1280; // 本地照片位置03_1280_1280
    private int mediaType;//媒资类型
    private String mediaUrl;//音视频url
    private long mediaDur;//媒体时长
    private String mediaSource;//媒体来源模块，1：艾特说；2：艾特唱

    /**
     * View and animation references borrowed from the UI. None is serialized and each starts null.
     * clearView or onDestroy drops them so this object stops keeping the views reachable.
     */
    private ImageView playIcon;
    private TextView timeLength;
    private ImageView loading;
    private AnimationDrawable playDrawable;
    private ImageView musicSay;
    private RotateAnimation loadRotate;
    private RotateAnimation palyRotate;

    /**
     * Holds an int state code, not a boolean, despite its name and that of the isPlaying() getter.
     */
    private int isPlaying = DYNAMIC_MEDIA_PLAY_STOP;

    /**
     * Externalizable needs this public no-argument constructor to rebuild an instance before
     * readExternal fills the serialized fields. Fields set here keep these defaults after a read
     * because they are not in the stream.
     */
    public UserDynamic() {
        super();
        newsReward = new ArrayList<Object>();
        uploadState = DYNAMIC_STATE_COMPLETE;
        isPlaying = DYNAMIC_MEDIA_PLAY_STOP;
    }

    /**
     * Hides the play icon and stops the frame animation before releasing them, and clears
     * musicSay's running animation. timeLength and loading are only released, not hidden. The two
     * rotations and isPlaying are left as they are.
     */
    public void clearView() {
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
            playIcon = null;
        }
        if (timeLength != null)
            timeLength = null;
        if (loading != null)
            loading = null;
        if (playDrawable != null) {
            playDrawable.stop();
            playDrawable = null;
        }
        if (null != musicSay) {
            musicSay.clearAnimation();
            musicSay = null;
        }
    }

    /**
     * Unlike the other stop paths, this one checks playDrawable for null before using it. It ends
     * on the same frame index as stopPaly and stopPrepar, then shows the icon and duration and
     * hides the spinner after clearing its rotation.
     */
    public void completionPlay() {
        DebugLogger.debug(TAG, "completion play");
        isPlaying = DYNAMIC_MEDIA_PLAY_STOP;
        if (playIcon == null || timeLength == null || loading == null)
            return;
        if (playDrawable != null) {
            playDrawable.stop();
            playDrawable.selectDrawable(3);
        }
        playIcon.setVisibility(View.VISIBLE);
        timeLength.setVisibility(View.VISIBLE);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);

    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getDate() {
        return date;
    }

    public int getGender() {
        return gender;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public String getImageUrl_128() {
        return imageUrl_128;
    }

    public String getImageUrl_1280() {
        return imageUrl_1280;
    }

    public String getImageUrl_272() {
        return imageUrl_272;
    }

    public String getImageUrl_400() {
        return imageUrl_400;
    }

    public String getImageUrl_720() {
        return imageUrl_720;
    }

    public RotateAnimation getLoadRotate() {
        return loadRotate;
    }

    public ImageView getLoading() {
        return loading;
    }

    public long getMediaDur() {
        return mediaDur;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public ImageView getMusicSay() {
        return musicSay;
    }

    public int getNewsId() {
        return newsId;
    }

    public List<?> getNewsRewardList() {
        return newsReward;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getNickname() {
        return nickname;
    }

    public RotateAnimation getPalyRotate() {
        return palyRotate;
    }

    public AnimationDrawable getPlayDrawable() {
        return playDrawable;
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public TextView getTimeLength() {
        return timeLength;
    }

    /**
     * Returns userRewardCount, not rewardCount; the two counts are kept separately.
     */
    public int getTotalRewordes() {
        return userRewardCount;
    }

    public int getUploadState() {
        return uploadState;
    }

    public long getUserid() {
        return userid;
    }

    public int isPlaying() {
        return isPlaying;
    }

    public boolean isRecNews() {
        return isRecNews;
    }

    /**
     * Releases all seven view and animation references, including the two rotations that clearView
     * keeps. It neither stops the frame animation nor changes any visibility; clearView does that
     * part and can run before this.
     */
    public void onDestroy() {
        palyRotate = null;
        playDrawable = null;
        loadRotate = null;
        musicSay = null;
        playIcon = null;
        timeLength = null;
        loading = null;
    }

    /**
     * Shows the loading state: it freezes the frame animation on the fixed frame, hides the icon
     * and duration, and spins the loading view with loadRotate. playDrawable and loadRotate are
     * used without a null check, so both are expected to be set whenever the three core views are.
     */
    public void preparPlay() {
        DebugLogger.debug(TAG, "prepar play");
        isPlaying = DYNAMIC_MEDIA_PLAY_PREPAR;
        if (playIcon == null || timeLength == null || loading == null)
            return;
        playDrawable.stop();
        playDrawable.selectDrawable(3);
        playIcon.setVisibility(View.GONE);
        timeLength.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.startAnimation(loadRotate);

    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the fields back in exactly the order writeExternal wrote them. Changing the order
        // or types in one method without the same change in the other misreads every later value
        // or throws. Strings come back through readObject and a cast, so a null written there
        // reads back as null.
        userid = in.readLong();
        messageContext = (String) in.readObject();
        date = in.readLong();
        newsId = in.readInt();
        isRecNews = in.readBoolean();
        nickname = (String) in.readObject();
        commentCount = in.readInt();
        actorLevel = in.readInt();
        richLevel = in.readInt();
        gender = in.readInt();
        rewardCount = in.readInt();
        newsType = in.readInt();
        mediaSource = (String) in.readObject();
        portrait = (String) in.readObject();
        mediaType = in.readInt();
        imageUrl_128 = (String) in.readObject();
        imageUrl_272 = (String) in.readObject();
        imageUrl_400 = (String) in.readObject();
        imageUrl_720 = (String) in.readObject();
        imageUrl_1280 = (String) in.readObject();
        mediaUrl = (String) in.readObject();
        mediaDur = in.readLong();
        imageLocalPath = (String) in.readObject();
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public void setImageUrl_128(String imageUrl_128) {
        this.imageUrl_128 = imageUrl_128;
    }

    public void setImageUrl_1280(String imageUrl_1280) {
        this.imageUrl_1280 = imageUrl_1280;
    }

    public void setImageUrl_272(String imageUrl_272) {
        this.imageUrl_272 = imageUrl_272;
    }

    public void setImageUrl_400(String imageUrl_400) {
        this.imageUrl_400 = imageUrl_400;
    }

    public void setImageUrl_720(String imageUrl_720) {
        this.imageUrl_720 = imageUrl_720;
    }

    public void refreshProgress(final int width, final int mNewsPhotoSize) {
    }

    public void setLoadRotate(RotateAnimation loadRotate) {
        this.loadRotate = loadRotate;
    }

    public void setLoading(ImageView loading) {
        this.loading = loading;
    }

    public void setMediaDur(long mediaDur) {
        this.mediaDur = mediaDur;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public void setMusicSay(ImageView musicSay) {
        this.musicSay = musicSay;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setNewsRewardList(List<?> newsReward) {
        this.newsReward = newsReward;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPalyRotate(RotateAnimation palyRotate) {
        this.palyRotate = palyRotate;
    }

    public void setPlayDrawable(AnimationDrawable playDrawable) {
        this.playDrawable = playDrawable;
    }

    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    public void setPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRecNews(boolean isRecNews) {
        this.isRecNews = isRecNews;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setTimeLength(TextView timeLength) {
        this.timeLength = timeLength;
    }

    public void setTotalRewarders(int userRewardCount) {
        this.userRewardCount = userRewardCount;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * notifyRoomFocusLost comes before the view check, so the room is told even when the views are
     * not bound.
     */
    public void startPlay() {
        DebugLogger.debug(TAG, "start play");
        isPlaying = DYNAMIC_MEDIA_PLAY_PLAY;
        AudioFocusManager.getInstance().notifyRoomFocusLost();
        if (playIcon == null || timeLength == null || loading == null)
            return;
        // Starts the frame animation rather than parking it. Like preparPlay, it uses playDrawable
        // without a null check.
        playDrawable.start();
        playIcon.setVisibility(View.VISIBLE);
        timeLength.setVisibility(View.VISIBLE);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);
    }

    /**
     * Performs the same view reset as stopPrepar: it parks the frame animation on the fixed frame
     * index, shows the icon and duration, and stops and hides the spinner. playDrawable must be
     * set whenever the views are.
     */
    public void stopPaly() {
        DebugLogger.debug(TAG, "stop play");
        isPlaying = DYNAMIC_MEDIA_PLAY_STOP;
        if (playIcon == null || timeLength == null || loading == null)
            return;
        playDrawable.stop();
        playDrawable.selectDrawable(3);
        playIcon.setVisibility(View.VISIBLE);
        timeLength.setVisibility(View.VISIBLE);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);

    }

    /**
     * Cancels a pending prepare with the same steps as stopPaly; only the log message differs
     * between the two.
     */
    public void stopPrepar() {
        DebugLogger.debug(TAG, "prepar stop");
        isPlaying = DYNAMIC_MEDIA_PLAY_STOP;
        if (playIcon == null || timeLength == null || loading == null)
            return;
        playDrawable.stop();
        playDrawable.selectDrawable(3);
        playIcon.setVisibility(View.VISIBLE);
        timeLength.setVisibility(View.VISIBLE);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);

    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes the persisted fields. The upload state, reward list, userRewardCount, playback
        // state and view references are left out, so they take constructor defaults on read. The
        // order and types here must stay in step with readExternal.
        out.writeLong(userid);
        out.writeObject(messageContext);
        out.writeLong(date);
        out.writeInt(newsId);
        out.writeBoolean(isRecNews);
        out.writeObject(nickname);
        out.writeInt(commentCount);
        out.writeInt(actorLevel);
        out.writeInt(richLevel);
        out.writeInt(gender);
        out.writeInt(rewardCount);
        out.writeInt(newsType);
        out.writeObject(mediaSource);
        out.writeObject(portrait);
        out.writeInt(mediaType);
        out.writeObject(imageUrl_128);
        out.writeObject(imageUrl_272);
        out.writeObject(imageUrl_400);
        out.writeObject(imageUrl_720);
        out.writeObject(imageUrl_1280);
        out.writeObject(mediaUrl);
        out.writeLong(mediaDur);
        out.writeObject(imageLocalPath);

    }

}
