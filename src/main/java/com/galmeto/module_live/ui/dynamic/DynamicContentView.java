/*
 * Renders one UserNews post as a card: a header with avatar, name, intro, time and badges, text
 * with clickable topic spans, an image or video frame, a strip of liking users and a list of
 * special topics. The constructor inflates the layout, lets ARouter fill loginService, then binds
 * the views. setData later fills the parts from a post and a tabType. tabType picks the page names
 * for stat reports, the room source string and several click branches. Taps on the card are
 * counted over 170 ms and handled by RefreshHandler, while video actions go out through
 * DynamicClickListener.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.galmeto.commonres.util.PreviewImageKit;
import com.galmeto.commonservice.login.service.LoginService;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.PraiseUserList;
import com.galmeto.kkcommon.struct.SpecialTopicList;
import com.galmeto.kkcommon.struct.TopicData;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.kkcommon.widget.ScaleAvatarView;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.adapter.ContentTopicAdapter;
import com.galmeto.module_live.ui.dynamic.adapter.DynamicLikesAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.common.KeyConstants;
import app.http.request.HttpTaskManager;
import app.http.task.QueryTask;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.dynamic.detail.PraiseUserItem;
import app.dynamic.detail.VideoPlayerHost;
import app.user.UserConfig;
import app.error2.RoomDialogs;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

/**
 * The view is its own click listener for the card, avatar, attention button and content text, and
 * its own touch listener for counting taps on the card.
 */
@NBSInstrumented
public class DynamicContentView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * The three-argument constructor sets it before bindViews runs, which needs it for the layout
     * managers and the XPopup builder; it is also used later for starting activities, dialogs and
     * stat reports.
     */
    public Context context;

    //是否封禁退出
    public boolean suppressExit = false;

    /**
     * Filled by ARouter injection in inflateLayout; the attention button uses it to send visitors
     * to login.
     */
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    public LoginService loginService;

    public ScaleAvatarView avatarView;
    public TextView nameText;
    public TextView introduceText;
    public TextView timeText;
    public ImageView actorLevelView;
    public ImageView richLevelView;
    public View attentionButton;
    public RecyclerView likesRecyclerView;

    public RecyclerView topicRecyclerView;
    public TextView contentText;
    /**
     * Negative pixel width from -10 dp, used as the left offset in the likes strip so that
     * neighbouring items overlap.
     */
    public int itemSpacing;
    /**
     * Reused between binds: setData clears and refills it before passing it to
     * imageFrameView.bindData.
     */
    public ArrayList<DynamicImage> dynamicImages = new ArrayList<>();

    public DynamicImageFrameView imageFrameView;
    public DynamicLikesAdapter likesAdapter;
    public ContentTopicAdapter topicAdapter;
    public View headView;
    public View topView;
    public View topBgView;

    /**
     * Receives video click, stop and pause calls; pauseVideo, onVideoExit and the frame's
     * onVideoClick check it for null and skip the call when it is missing.
     */
    public DynamicClickListener dynamicClickListener;
    public AttentionListener attentionListener;
    public UserNews userNews;
    /**
     * Host handed to imageFrameView; it is still null when bindViews passes it during
     * construction, so setDynamicVideoPlayerListener forwards the real one later.
     */
    public VideoPlayerHost dynamicVideoListener;
    //用来判断是否详情页
    public boolean isDetail;
    /**
     * Selects the page name for stat reports, the room source, stat event codes and level icons; a
     * value of 2 also keeps onVideoExit from stopping the video.
     */
    public int tabType = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only the up that opens a window posts the runnable; later ups within the 170 ms
                // just raise the count, so a quick double tap reaches run() as 2.
                if (clickCounter.clickCount == 0) {
                    postDelayed(clickCounter, 170);
                }
                clickCounter.clickCount++;
                break;
            default:
                break;
        }
        // Returning the view's own onTouchEvent result keeps the normal press and click handling
        // running after the tap is counted.
        return super.onTouchEvent(event);
    }

    public ClickCountRunnable clickCounter = new ClickCountRunnable();

    /**
     * Ends one tap window: hands the count to refreshHandler and resets it to 0 so the next up
     * starts a new window.
     */
    public class ClickCountRunnable implements Runnable {
        public int clickCount = 0;

        @Override
        public void run() {
            Message msg = new Message();
            msg.arg1 = clickCount;
            refreshHandler.sendMessage(msg);
            clickCount = 0;
        }
    }

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it uses the
     * looper of the thread that builds the view.
     */
    public RefreshHandler refreshHandler = new RefreshHandler();

    /**
     * A count of 1 is a single tap and runs onContentClick; 2 or more pauses the current video
     * instead; 0 does nothing.
     */
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.arg1;
            if (i == 1) {
                performDynamicClick(DynamicContentView.this);
            } else if (i >= 2) {
                pauseVideo();
            }
        }
    }


    /**
     * The one- and two-argument constructors chain to the three-argument one, which does all the
     * setup.
     */
    public DynamicContentView(Context context) {
        this(context, null);
        this.context = context;
    }

    public DynamicContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DynamicContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        itemSpacing = Util.dpToPx(-10.0F);

        // Order matters: the layout must be inflated before bindViews calls findViewById,
        // otherwise every lookup returns null.
        inflateLayout();
        bindViews();
    }

    public void inflateLayout() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_content_view, this, true);
        // Runs the Autowired injection that sets loginService.
        ARouter.getInstance().inject(this);
    }

    public void bindViews() {
        // Touch counting and click handling are both set on the card itself; onClick only acts on
        // the avatar, attention button and content text ids.
        setOnTouchListener(this);
        setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        topView = findViewById(R.id.kk_dynamic_is_top_view);
        topBgView = findViewById(R.id.kk_dynamic_is_top_bg);

        headView = findViewById(R.id.head);
        // The head area opens the name card through onHeadClick, while the avatar goes through
        // onClick and can open a live room instead.
        headView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onHeadClick));
        avatarView = findViewById(R.id.kk_dynamic_scale_avatar);
        avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        avatarView.setSizes(Util.dpToPx(36.0F), Util.dpToPx(60.0F), Util.dpToPx(60.0F));
        avatarView.setAvatarSize(Util.dpToPx(36.0F));

        nameText = findViewById(R.id.name_txt);
        introduceText = findViewById(R.id.introduce_text);
        timeText = findViewById(R.id.time_txt);

        attentionButton = findViewById(R.id.attention_btn);
        attentionButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        likesRecyclerView = findViewById(R.id.kk_dynamic_content_likes_rv);
        likesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Starts with no data; refreshLikes fills it on each setData.
        likesAdapter = new DynamicLikesAdapter(null);
        likesRecyclerView.setAdapter(likesAdapter);
        // Overlaps the like items by giving them the negative itemSpacing as their left offset.
        // Position 0 and the last item never get it: with 3 items only position 1 does, with 4
        // items positions 1 and 2 do, and with 5 items positions 1 to 3 do. Any other item count
        // gets no offsets.
        likesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                if (layoutManager == null) return;

                int itemCount = layoutManager.getItemCount();
                int position = parent.getChildAdapterPosition(view);

                // Also catches NO_POSITION (-1) for a view that is not bound to an adapter
                // position.
                if (position <= 0) {
                    // 第一个 item 不设置间隔
                    return;
                }

                switch (itemCount) {
                    case 3:
                        if (position == 1) {
                            outRect.left = itemSpacing; // 负值表示左侧重叠
                        }
                        break;
                    case 4:
                        if (position < 3) {
                            outRect.left = itemSpacing;
                        }
                        break;
                    case 5:
                        if (position < 4) {
                            outRect.left = itemSpacing;
                        }
                        break;
                }
            }
        });

        // Any like item, whatever its position, opens the full like list for the post.
        likesAdapter.setOnItemClickListener((adapter, view, position) -> onLikeItemClick(adapter, view, position));

        topicRecyclerView = findViewById(R.id.kk_dynamic_content_topic_rv);
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        topicAdapter = new ContentTopicAdapter();
        topicRecyclerView.setAdapter(topicAdapter);
        // Opens the topic page for the tapped special topic; a null item at that position is
        // ignored.
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpecialTopicList data = topicAdapter.getItem(position);
                if (data == null) return;

                ARouter.getInstance().build("/KKMeshow/topic")
                        .withLong("topicId", data.topicId)
                        .withString("topicName", data.content)
                        .navigation();
            }
        });


        contentText = findViewById(R.id.dynamic_content);
        // A transparent highlight hides the tint a TextView shows while a clickable span is
        // pressed.
        contentText.setHighlightColor(ResourceUtils.getColor(R.color.transparent));
        contentText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        // Built once and tied to contentText, then reused by every long press to attach the copy
        // popup.
        XPopup.Builder builder = new XPopup.Builder(context).watchView(contentText);
        // onContentLongClick returns true, so a long press is consumed and does not also fire the
        // click.
        contentText.setOnLongClickListener(view -> onContentLongClick(builder, view));

        imageFrameView = findViewById(R.id.image_frame_view);
        imageFrameView.setOnDynamicClickListener(dynamicVideoListener);
        imageFrameView.setDynamicImageListen(new DynamicImageFrameView.ImageClickListener() {
            @Override
            public void onImageClick(ImageView iv_image, ArrayList<DynamicImage> images, int index) {
                // Outside the detail view an image tap opens the post in DynamicDetailDialog;
                // inside it, the tap previews all the images, starting at the tapped index.
                if (!isDetailView(DynamicContentView.this)) { // into detail
                    DynamicDetailDialog dynamicDetailDialog = new DynamicDetailDialog(context);
                    dynamicDetailDialog.setFromPageId(getPageName(tabType))
                            .initWithNews(getUserNews())
                            .show();

                } else { // into big pic
                    // There is nothing to preview without images.
                    if (images == null || images.size() == 0) return;

                    StatRemarkReporter.insertPageWithContext(context, getPageName(tabType), "8011");
                    // The preview gets each image's getUrl value in the same order, so index still
                    // points at the tapped image.
                    List<Object> items = new ArrayList<>();
                    for (DynamicImage item : images) {
                        items.add(item.getUrl());
                    }

                    PreviewImageKit.create(context)
                            .setItems(items)
                            .setTargetView(iv_image, index)
                            .show();
                }

            }

            // Forwards the play time, tabType and the frame's player to the listener. Without a
            // listener nothing happens, and stat events are sent only for tabs 0 and 1.
            @Override
            public void onVideoClick(long playTime) {
                if (getDynamicClickListener(DynamicContentView.this) != null) {
                    DebugLogger.warn("dev", "onClickVideo---" + DynamicContentView.this + "  onDynamicClickListener = " + getDynamicClickListener(DynamicContentView.this));
                    getDynamicClickListener(DynamicContentView.this).onVideoClick(playTime, tabType, imageFrameView.getDynamicVideoPlayer());
                    // 数据日志
                    if (tabType == 0) {
                        StatRemarkReporter.insertDynamicRemark(context, getPageName(tabType), "19509", userNews.newsId);
                    } else if (tabType == 1) {
                        StatRemarkReporter.insertDynamicRemark(context, getPageName(tabType), "19602", userNews.newsId);
                    }
                }
            }
        });

        actorLevelView = findViewById(R.id.actor_level);
        richLevelView = findViewById(R.id.rich_level);

    }

    public static boolean isDetailView(DynamicContentView view) {
        return view.isDetail;
    }

    public static DynamicClickListener getDynamicClickListener(DynamicContentView view) {
        return view.dynamicClickListener;
    }

    public static ContentTopicAdapter getTopicAdapter(DynamicContentView view) {
        return view.topicAdapter;
    }

    public static int getItemSpacing(DynamicContentView view) {
        return view.itemSpacing;
    }

    /**
     * Entry point for a single counted tap coming from RefreshHandler.
     */
    public static void performDynamicClick(DynamicContentView view) {
        view.onContentClick();
    }

    private boolean onContentLongClick(XPopup.Builder builder, View view) {
        showCopyPopup(contentText, builder);
        return true;
    }

    /**
     * For a video post with a media source, forwards the frame's play time to the listener with 0
     * as the tag, whereas the frame's own video click passes tabType. For anything else, including
     * a missing post or frame, it exits the video. The click is then reported with the post's ids
     * unless there is no post.
     */
    public final void onContentClick() {
        if (userNews != null && imageFrameView != null) {
            if (userNews.isVideo()) {
                if (userNews.mediaSource != null) {
                    EmptyUtil.ifNotEmpty(dynamicClickListener, listen ->
                            listen.onVideoClick(imageFrameView.getVideoPlayTime(), 0, imageFrameView.getDynamicVideoPlayer()));
                }
            } else {
                onVideoExit();
            }
        } else {
            onVideoExit();
        }

        if (userNews == null) {
            return;
        }
        StatRemarkReporter.insertRemarkPairs(getPageName(tabType), "dynamic_detail_click",
                "newsId", String.valueOf(userNews.newsId),
                "topicId", String.valueOf(userNews.topicId),
                "userId", userNews != null ? String.valueOf(userNews.userId) : "");
    }

    /**
     * Each return path calls onClickEventExit to match the onClickEventEnter at the top, and a new
     * early return needs the same. Without a bound post nothing is handled.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (userNews == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        Integer pos = (Integer) getTag(R.string.meshow_room_pos_tag);

        int id = v.getId();
        // On an avatar tap, an online poster's live room is opened with the tab's room source;
        // otherwise the name card opens.
        if (id == R.id.kk_dynamic_scale_avatar) {
            if (userNews.isOnline()) {
                if (tabType == 2) {
                    StatRemarkReporter.insertPageWithContext(context, getPageName(tabType), "19906");
                } else if (tabType == 0) {
                    StatRemarkReporter.insertPageWithContext(context, getPageName(tabType), "19504");
                }
                Global.fromType = 9;
                RoomUtil.openRoom(this.getContext(), userNews.userId, userNews.userId, userNews.roomSource, userNews.streamType, getTabSource(tabType));
            } else {
                // Tab 6 takes no action for an offline avatar tap.
                if (tabType == 6) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Util.openNameCardWithPage(context, userNews.userId, getPageName(tabType));
                // 数据日志
                if (tabType == 1) {
                    StatRemarkReporter.insertPageWithContext(context, getPageName(tabType), "19603");
                } else {
                    StatRemarkReporter.insertProfileRemark(context, getPageName(tabType), "8013", userNews.userId);
                }
            }
        } else if (id == R.id.attention_btn) {
            // A visitor is sent to login, and no request or stat report is made.
            if (UserConfig.getInstance().isVisitor()) {
                loginService.login();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Submits a QueryTask for the poster's user id, then reports the follow click with the
            // post's ids.
            HttpTaskManager.getInstance().submitDefault(new QueryTask(getContext(), userNews.userId, 0L));
            StatRemarkReporter.insertRemarkPairs(getPageName(tabType), "dynamic_follow_click",
                    "newsId", String.valueOf(userNews.newsId),
                    "topicId", String.valueOf(userNews.topicId),
                    "userId", String.valueOf(userNews.userId));
        } else if (id == R.id.dynamic_content) {
            // Content text clicks go straight to onContentClick.
            onContentClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Always opens the name card, even for an online poster or on tab 6, unlike the avatar branch
     * in onClick.
     */
    private void onHeadClick(View v) {
        if (userNews == null) {
            return;
        }
        Util.openNameCardWithPage(context, userNews.userId, getPageName(tabType));
    }

    /**
     * position is not used; the whole like list for the post is opened.
     */
    private void onLikeItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (userNews == null) {
            return;
        }
        ARouter.getInstance().build("/KKMeshow/dynamicLike")
                .withLong("mUserId", userNews.userId)
                .withLong("mNewsId", userNews.newsId)
                .navigation();
    }

    /**
     * Tabs 3, 6 and any other unlisted value fall back to the default: tabType 3, for example,
     * gives the same "DongTai.Hot" action as tab 0.
     */
    public final String getTabSource(int tabType) {
        switch (tabType) {
            case 0:
                return Util.getChannelAction(null, "DongTai.Hot");
            case 1:
                return Util.getChannelAction(null, "DongTai.Follow");
            case 2:
                return Util.getChannelAction(null, "DongTai.Spec");
            case 4:
                return Util.getChannelAction(null, "DongTai.Hot.Topic");
            case 5:
                return Util.getChannelAction(null, KeyConstants.HOT_COMMENT_TAG);
            default:
                return Util.getChannelAction(null, "DongTai.Hot");
        }
    }

    /**
     * Maps tab numbers to stat page names; 7 and any other unlisted value give "80".
     */
    public String getPageName(int type) {
        switch (type) {
            case 0:
                return "dynamic_hot";
            case 1:
                return "dynamic_attention";
            case 2:
                return "dynamic_detail";
            case 8:
                return "dynamic_news";
            case 3:
                return "me";
            case 4:
                return "198";
            case 5:
                return "89";
            case 6:
                return "130";
            default:
                return "80";
        }

    }

    public DynamicImageFrameView getFrameView() {
        return imageFrameView;
    }

    public UserNews getUserNews() {
        return userNews;
    }

    /**
     * Does nothing until a DynamicClickListener is set.
     */
    public void pauseVideo() {   //当前的播放器暂停
        if (dynamicClickListener != null) {
            dynamicClickListener.onVideoPause();
        }
    }

    /**
     * On tab 2, or while suppressExit is set, nothing is stopped and the flag is just cleared.
     * Otherwise the frame's play time is written to userNews.videoPlayTime before the listener
     * stops the player. Tabs 4, 0 and 1 each report their own exit event.
     */
    public void onVideoExit() {
        if (tabType != 2 && !suppressExit) {
            if (imageFrameView != null && userNews != null) {
                userNews.videoPlayTime = imageFrameView.getVideoPlayTime();
            }
            if (dynamicClickListener != null && imageFrameView != null) {
                dynamicClickListener.onVideoStop(imageFrameView.getDynamicVideoPlayer());
            }
            // Stopping still happens with no post; only the report needs the post's id.
            if (userNews == null) {
                return;
            }
            if (tabType == 4) {
                StatRemarkReporter.insertDynamicRemark(context, getPageName(tabType), "19807", userNews.newsId);
            } else if (tabType == 0) {
                StatRemarkReporter.insertDynamicRemark(context, getPageName(tabType), "19508", userNews.newsId);
            } else if (tabType == 1) {
                StatRemarkReporter.insertDynamicRemark(context, getPageName(tabType), "19601", userNews.newsId);
            }

        } else {
            suppressExit = false;
        }
    }

    public void setAttentionListener(AttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    /**
     * The field is stored and also passed straight to the frame, which already exists once the
     * constructor has run.
     */
    public void setDynamicVideoPlayerListener(VideoPlayerHost videoPlayerHost) {
        this.dynamicVideoListener = videoPlayerHost;
        if (imageFrameView != null) {
            imageFrameView.setOnDynamicClickListener(videoPlayerHost);
        }
    }

    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    public void setOnDynamicClickListener(DynamicClickListener onDynamicClickListener) {
        this.dynamicClickListener = onDynamicClickListener;
    }

    /**
     * Builds the like strip: a type-2 item first, a type-1 item only when praiseCount exceeds 3,
     * then up to three users in reverse order. For example, praiseCount 10 with 5 users gives [2,
     * 1, user2, user1, user0], five items; praiseCount 2 with 5 users gives [2, user1, user0]. A
     * null or empty user list clears the strip.
     */
    public void refreshLikes() {
        if (userNews == null) {
            return;
        }
        int likeCount = userNews.praiseCount;
        List<PraiseUserList> users = userNews.praiseUserList;
        if (users == null || users.isEmpty()) {
            likesAdapter.setNewData(null);
            return;
        }

        int start;

        List<PraiseUserItem> items = new ArrayList<>();
        // showCount is the smallest of the listed users, 3 and praiseCount. It is 0 or less when
        // praiseCount is, which leaves only the first item.
        int showCount = Math.min(users.size(), 3);
        showCount = Math.min(likeCount, showCount);
        items.add(new PraiseUserItem(2));
        if (likeCount > 3) {
            items.add(new PraiseUserItem(1));
        }

        // Counts down, so the first user in the list ends up last in the strip.
        for (start = showCount - 1; start >= 0; start--) {
            PraiseUserList praiseItem = users.get(start);
            items.add(new PraiseUserItem(praiseItem, 0));
        }
        likesAdapter.setNewData(items);
    }

    /**
     * A null post is ignored, and the view keeps showing its previous post. userNews and tabType
     * are stored first because later steps and the click handlers read them.
     */
    public void setData(UserNews userNews, int tabType) {
        if (userNews == null) {
            return;
        }

        DebugLogger.debug("DynamicContentView", "refreshData from " + tabType);
        this.userNews = userNews;
        this.tabType = tabType;

        // top item :
        topView.setVisibility(userNews.isTop() ? VISIBLE : GONE);
        topBgView.setVisibility(userNews.isTop() ? VISIBLE : GONE);

        avatarView.setAvatar(userNews.portrait_path, userNews.gender, userNews.isOnline());
        nameText.setText(Util.truncateText(userNews.nickname, 10));
        if (!TextUtils.isEmpty(userNews.introduce)) {
            introduceText.setText(userNews.introduce);
            introduceText.setVisibility(VISIBLE);
        } else {
            introduceText.setVisibility(GONE);
        }
        long createTime = userNews.publishedTime;
        // A non-positive published time leaves the time text empty rather than formatting it.
        if (createTime > 0) {
            timeText.setText(RoomDialogs.formatDateTime(context, createTime));
        } else {
            timeText.setText("");
        }

        // siteAdmin picks the avatar's bottom badge; values without a case clear it, so a reused
        // view does not keep an earlier badge.
        switch (userNews.siteAdmin) {
            case 11:
                avatarView.setBottomIcon(R.drawable.kk_agency_assistant_icon);
                break;
            case 4:
            case 7:
            case 8:
            case 9:
                avatarView.setBottomIcon(R.drawable.kk_room_offical_icon);
                break;
            case 5:
                avatarView.setBottomIcon(R.drawable.kk_room_agency_icon);
                break;
            default:
                avatarView.setBottomIcon(null);
                break;
        }
        // Level icons are set only on tab 2, where actorTag 1 shows the actor level and anything
        // else shows the rich level. Tabs 0 and 1 leave both icons as they were, and all other
        // tabs hide both.
        switch (tabType) {
            case 0:
            case 1:
                break;
            case 2:
                if (userNews.actorTag == 1) { // 主播等级
                    int resId = Util.getColorByRes(userNews.actorLevel);
                    actorLevelView.setVisibility(VISIBLE);
                    richLevelView.setVisibility(GONE);
                    actorLevelView.setImageResource(resId);
                } else { //富豪等级
                    int resId = Util.getResourceColor(userNews.richLevel);
                    richLevelView.setVisibility(VISIBLE);
                    actorLevelView.setVisibility(GONE);
                    richLevelView.setImageResource(resId);
                }
                break;

            default:
                actorLevelView.setVisibility(GONE);
                richLevelView.setVisibility(GONE);
                break;
        }

        boolean showText;
        String content = userNews.getFormatContent();
        List<TopicData> topicList = userNews.topicList;
        // The text view is shown when there is formatted content or at least one topic.
        showText = !TextUtils.isEmpty(content) || (topicList != null && !topicList.isEmpty());

        contentText.setVisibility(showText ? VISIBLE : GONE);
        SpanUtils spanUtils = SpanUtils.with(contentText);
        // Each topic is appended as a clickable span ahead of the content, and the content goes
        // last; without topics only the content is set.
        if (topicList != null && !topicList.isEmpty()) {
            for (TopicData topicData : topicList) {
                spanUtils.append(Util.buildTopicPlaceholder(topicData.topic))
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                NBSActionInstrumentation.onClickEventEnter(widget, this);
                                // The tapped topic is passed to TopicActivity as a NewsTopic under
                                // "key_data".
                                Intent intent = new Intent(context, TopicActivity.class);
                                NewsTopic newsTopic = new NewsTopic();
                                newsTopic.topicId = topicData.topicId;
                                newsTopic.content = topicData.topic;
                                intent.putExtra("key_data", newsTopic);
                                context.startActivity(intent);

                                StatRemarkReporter.insertTopicRemark(context, getPageName(tabType), "8102", newsTopic.topicId, newsTopic.content, null);
                                NBSActionInstrumentation.onClickEventExit();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);  //去掉下划线
                                ds.setColor(getResources().getColor(R.color.kk_2d4e90));
                            }
                        });
            }
            spanUtils.append(userNews.getFormatContent()).create();
        } else {
            spanUtils.append(content).create();
        }

        //图片、视频处理
        if (userNews.mediaSource != null) {
            imageFrameView.setVisibility(VISIBLE);
            dynamicImages.clear();
            NewsMediaSource mediaSource = userNews.mediaSource;
            DynamicImage dynamicImage = new DynamicImage(mediaSource.imageUrl, mediaSource.imageUrl_720, 0, 0);
            dynamicImage.setMediaDur(mediaSource.mediaDur);
            dynamicImage.setVideoPath(mediaSource.mediaUrl);
            dynamicImage.setHeight(mediaSource.mediaHeight);
            dynamicImage.setWidth(mediaSource.mediaWidth);
            dynamicImage.setVideo(true);
            dynamicImages.add(dynamicImage);
            imageFrameView.bindData(dynamicImages, userNews);
        } else if (userNews.picArray != null && userNews.picArray.size() > 0) {
            imageFrameView.setVisibility(VISIBLE);
            dynamicImages.clear();
            if (userNews.picArray.size() == 1) {
                NewsPicInfo niu = userNews.picArray.get(0);
                DynamicImage dynamicImage = new DynamicImage(niu.imageUrl_400, niu.imageUrl_720, niu.width, niu.height);
                dynamicImage.setVideo(false);
                dynamicImages.add(dynamicImage);
            } else {
                for (NewsPicInfo info : userNews.picArray) {
                    DynamicImage dynamicImage = new DynamicImage(info.imageUrl_400, info.imageUrl_720, info.width, info.height);
                    dynamicImage.setVideo(false);
                    dynamicImages.add(dynamicImage);
                }
            }
            imageFrameView.bindData(dynamicImages, userNews);
        } else {
            // With no media and no pictures the frame is hidden.
            imageFrameView.setVisibility(GONE);
        }

        // refresh likes
        refreshLikes();

        // refresh special topics
        List<SpecialTopicList> topics = userNews.specialTopicList;
        // The image path prefix is set before the new topics are handed over.
        topicAdapter.setImageUrlPrefix(userNews.imgPathPrfix);
        topicAdapter.setNewData(topics);
    }

    /**
     * Copies the text as it stands at the moment of the long press, and shows the popup without a
     * shadow background through the shared builder.
     */
    public final void showCopyPopup(TextView contentText, XPopup.Builder builder) {
        DynamicCopyPop dynamicCopyPop = (DynamicCopyPop) builder.hasShadowBg(false)
                .asCustom(new DynamicCopyPop(context));
        dynamicCopyPop.setText(contentText.getText().toString());
        dynamicCopyPop.show();
    }


    public interface AttentionListener {
        void onAttentionClick(long userId);
    }

    /**
     * Implemented by the host; the tags argument of onVideoClick is tabType when called from the
     * frame's video click and 0 when called from onContentClick.
     */
    public interface DynamicClickListener {

        void onVideoStop(TextureVideoPlayer dynamicVideoPlayer);    //视频停止播放

        void onVideoPause(); //视频暂停播放

        void onVideoClick(long position, int tags, TextureVideoPlayer dynamicVideoPlayer);
    }
}
