/*
 * Drives a detail screen that shows one video post as a single header row, whose view holder hosts
 * a TextureVideoPlayer in a container, the like, comment, share and more buttons, a strip of
 * praising users and the comment title. Data arrives through setData or setNews, and each
 * refreshes the list. bindHeader2 then fills the header and either adopts the player the
 * VideoPlayerHost is already playing for this post, or creates or reuses its own player and points
 * it at the post's media URL. One DynamicVideoPlayerDetailController is shared by the holder and
 * the adapter, and onPause, onResume and onStop pass lifecycle calls to it. User actions go to a
 * DynamicVideoActionListener, and release detaches the scroll listener that the constructor
 * registers.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.PraiseUserList;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.DynamicVideoPlayerDetailController;
import com.galmeto.module_live.ui.dynamic.TextureVideoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.dynamic.detail.PraiseUserItem;
import app.dynamic.detail.VideoPlayerHost;
import app.dynamic.detail.VideoLayoutUtils;
import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.task.AbstractTask;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

public class DynamicVideoRecyclerAdapter extends DynamicDetailRecyclerAdapter {

    private final static String TAG = DynamicVideoRecyclerAdapter.class.getSimpleName();
    /**
     * Set by setNews; bindHeader2 consumes it only when the post is praised, so the like icon
     * animates once per setNews.
     */
    private boolean pendingPraiseAnim;

    /**
     * Supplied by setData and applied to the adopted or newly created player in bindHeader2.
     */
    private boolean fullScreen = true;
    /**
     * Playback offset from setData, handed to the player only on the first bind.
     */
    private long startPosition;
    /**
     * True until the first bindHeader2 finishes; it decides whether the player is restarted or
     * seeked to startPosition.
     */
    public boolean firstBind = true;

    private VideoPlayerHost videoProvider;
    private DynamicVideoActionListener actionListener2;
    /**
     * A negative left offset in pixels, used by the likes strip decoration so that neighbouring
     * avatars overlap.
     */
    private int itemOffset = Util.dpToPx(-10);

    private boolean flag = false;

    private RecyclerView.OnScrollListener scrollListener;

    private BlurTransformation blurTransform;

    /**
     * Every position reports the header type, which matches getItemCount returning 1.
     */
    @Override
    public int getItemViewType(int position) {
        return ItemType.ITEM_TYPE_HEADER.ordinal();
    }

    /**
     * The scroll listener created here stays registered on the given RecyclerView until release
     * removes it.
     */
    public DynamicVideoRecyclerAdapter(Context context, RecyclerView recyclerView, VideoPlayerHost videoPlayerHost) {
        super(context, recyclerView, videoPlayerHost);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging or settling posts an event carrying true and going idle posts false,
                // both with event id -65392, so subscribers can tell whether the list is moving.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        EventBus.postCustom(new CustomEvent<>(true, -65392));
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        EventBus.postCustom(new CustomEvent<>(false, -65392));
                        break;
                }
            }
        };
        videoProvider = videoPlayerHost;
        recyclerView.addOnScrollListener(scrollListener);
        blurTransform = new BlurTransformation(25);
    }

    /**
     * Always inflates the video header and keeps the holder in headerViewHolder, which
     * releaseVideo and the completion listener use later.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_video_header, parent, false);
        return headerViewHolder = new MyHeaderViewHolder(view);
    }

    /**
     * Dispatches by holder class; a load-more footer is hidden while no comments are loaded.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            bindCommentItem((MyViewHolder) holder, position);
        }
        if (holder instanceof MyHeaderViewHolder) {
            bindHeader2((MyHeaderViewHolder) holder, position);
        }
        if (holder instanceof MyLoadMoreHolder) {
            if (comments.size() == 0) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                DebugLogger.v(TAG, "show load more");
            }

        }
    }

    @Override
    public void bindCommentItem(final MyViewHolder myHolder, int position) {
        super.bindCommentItem(myHolder, position);
        // position - 1 skips the header at row 0, so comment index 0 is shown at row 1.
        final NewsComment newsComment = comments.get(position - 1);
        if (newsComment != null) {
            myHolder.avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onUserClick(newsComment, view)));
        }
    }

    /**
     * Forwards the comment author's id through EmptyUtil.ifNotEmpty to the action listener.
     */
    private void onUserClick(NewsComment newsComment, View view) {
        EmptyUtil.ifNotEmpty(actionListener2, l -> l.onUserClick(newsComment.userId));
    }

    /**
     * Whichever entry is tapped, this opens the dynamicLike route for the whole post using its
     * user id and news id; it does nothing when no post is set.
     */
    private void onLikeItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (news == null) {
            return;
        }
        ARouter.getInstance().build("/KKMeshow/dynamicLike")
                .withLong("mUserId", news.userId)
                .withLong("mNewsId", news.newsId).navigation();
    }

    /**
     * Returns early, leaving the header unbound, when there is no post or no media source.
     */
    public final void bindHeader2(final MyHeaderViewHolder holder, int position) {
        VideoLayoutUtils.getContentHeight(context);
        if (news == null) {
            return;
        }
        NewsMediaSource mediaSource = news.mediaSource;
        if (mediaSource == null) {
            return;
        }

        int mediaWidth = mediaSource.mediaWidth;
        int mediaHeight = mediaSource.mediaHeight;

        final UserNews newsForPraise = news;

        holder.shareLayout.setVisibility(View.GONE);
        playerDetailController.setShareLayoutVisible(false);
        playerDetailController.setNewData(news);

        // Sets the mode of the holder's current player from the media dimensions; both player
        // branches below set the mode again from fullScreen.
        holder.videoPlayer.setPlayerFullScreen(VideoLayoutUtils.isHeightExceeding(context, mediaWidth, mediaHeight));
        int praiseNum = newsForPraise.praiseCount;
        List<PraiseUserList> mPraiseUserList = newsForPraise.praiseUserList;
        if (mPraiseUserList == null || mPraiseUserList.isEmpty()) {
            holder.likesAdapter.setNewData(null);
        } else {
            // at most three avatars, never more than the praise count
            List<PraiseUserItem> dataList = new ArrayList<>();
            // Example: praiseCount 5 with 4 users listed gives listSize = min(5, min(4, 3)) = 3.
            int listSize = Math.min(praiseNum, Math.min(mPraiseUserList.size(), 3));

            // The list starts with an item built with 2 and adds one built with 1 when more than
            // three users praised, then the users. With praiseCount 5 this gives five entries: 2,
            // 1, user 2, user 1, user 0.
            dataList.add(new PraiseUserItem(2));
            if (praiseNum > 3) {
                dataList.add(new PraiseUserItem(1));
            }

            // Users are added in reverse, so the first user in the list is shown last.
            for (int i = listSize - 1; i >= 0; i--) {
                PraiseUserList praiseUserList = mPraiseUserList.get(i);
                PraiseUserItem dataItem = new PraiseUserItem(praiseUserList, 0);
                dataList.add(dataItem);
            }


            holder.likesAdapter.setNewData(dataList);
        }
        // The click listener is set again on every bind.
        holder.likesAdapter.setOnItemClickListener((adapter, view, position1) -> onLikeItemClick(adapter, view, position1));

        holder.timeText.setText(Util.formatTimeAgo(context, news.publishedTime));
        String comm = context.getResources().getString(R.string.comment);
        // The title reads the comment label followed by "(N)" and is hidden when there are no
        // comments.
        if (news.commentCount > 0) {
            comm = comm + " (" + news.commentCount + ")";

            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(comm);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        // Shows the praise count when it is positive and the like label otherwise.
        if (news.praiseCount > 0) {
            holder.followText.setText(String.valueOf(news.praiseCount));
        } else {
            holder.followText.setText(context.getString(R.string.zan));
        }

        Drawable drawable = news.isPraise ? context.getResources().getDrawable(R.drawable.kk_dynamic_like_light_icon) : context.getResources().getDrawable(R.drawable.kk_dynamic_like_gray_icon);

        holder.followImage.setImageDrawable(drawable);
        holder.followText.setTextColor(news.isPraise ? context.getResources().getColor(R.color.kk_da298b) : context.getResources().getColor(R.color.kk_333333));
        // The animation needs both a praised post and a pending flag from setNews.
        if (news.isPraise && pendingPraiseAnim) {
            animateScale(holder.followImage);
            // 点赞动画只执行一次，避免全局刷新的时候执行动画
            pendingPraiseAnim = false;
        }

        Drawable shareDrawable;
        if (news.isPraise) {
            shareDrawable = context.getResources().getDrawable(R.drawable.kk_dynamic_like_light_icon);
        } else {
            shareDrawable = context.getResources().getDrawable(fullScreen ? R.drawable.kk_dynamic_like_gray_icon_white : R.drawable.kk_dynamic_like_gray_icon);
        }

        // Loads a blurred version of the 300 thumbnail into the controller's frame image, with a
        // placeholder shown while it loads.
        Glide.with(context).load(mediaSource.imageUrl_300)
                .placeholder(R.drawable.kk_dynamic_video_detail_bg)
                .optionalTransform(blurTransform)
                .into(playerDetailController.frameImage);

        if (news.praiseCount > 0) {
            holder.followText.setText(String.valueOf(news.praiseCount));
        }

        if (news.commentCount > 0) {
            holder.commentText.setText(String.valueOf(news.commentCount));
        } else {
            holder.commentText.setText(context.getString(R.string.comment));
        }

        // The listener is replaced on each bind. A double tap only likes a post that is not yet
        // praised, so it never toggles a like off.
        playerDetailController.setListener(new DynamicVideoPlayerDetailController.PlaybackListener() {
            @Override
            public void onDoubleTap() {
                if (!news.isPraise) {
                    if (actionListener2 != null) {
                        actionListener2.onLikeClick();
                    }
                }
            }

            @Override
            public void onControlsVisibilityChanged(boolean visible) {
                if (actionListener2 != null) {
                    // The listener receives true when the controls are hidden and false when they
                    // are shown.
                    actionListener2.onPlayStateChanged(!visible);
                }
            }

            @Override
            public void onNextVideoClick() {
                if (actionListener2 != null) {
                    actionListener2.onVideoClick();
                }
            }
        });


        // Releases the holder's own player when it points at a different URL, so a rebound header
        // does not keep playing an earlier post.
        if (holder.videoPlayer != null && holder.videoPlayer.getUrl() != null) {
            if (!holder.videoPlayer.getUrl().equals(news.mediaSource.mediaUrl)) {
                holder.videoPlayer.release();
            }
        }
        long videoPlayingId = 0;
        TextureVideoPlayer videoPlayer = null;
        if (videoProvider != null) {
            videoPlayer = videoProvider.getVideoPlayer();
            videoPlayingId = videoProvider.getPlayPosition();
        }
        // The host's player is adopted only when its play position equals this post's newsId and
        // its URL equals this post's media URL.
        if (videoPlayingId == news.newsId && videoPlayer != null && videoPlayer.getUrl() != null && videoPlayer.getUrl().equals(news.mediaSource.mediaUrl)) {
            // A view can have only one parent, so the holder's player is removed and the host's
            // player is detached from its current parent before it is added here.
            holder.videoContainer.removeView(holder.videoPlayer);
            if (videoPlayer.getParent() != null) {
                ViewGroup parent = (ViewGroup) videoPlayer.getParent();
                parent.removeView(videoPlayer);
            }
            holder.videoPlayer = videoPlayer;
            videoPlayer.setPlayerFullScreen(fullScreen);
            holder.videoPlayer.setVolumeOpen(true);
            holder.videoPlayer.initPlayer();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // 将该视频资源交给 controller
            holder.videoPlayer.setController(playerDetailController);
            holder.videoPlayer.setVideoPlayerStatusListener(getPlayerStatusListener());
            playerDetailController.startPolling();

            holder.videoContainer.addView(holder.videoPlayer, 0, lp);
            // On the first bind, an adopted player reporting state 7, 0 or -1 is released, set up
            // with this URL and started. Otherwise the controller receives the player's current
            // state so its UI matches playback.
            if (firstBind &&
                    (holder.videoPlayer.getCurrentState() == 7 || holder.videoPlayer.getCurrentState() == 0 || holder.videoPlayer.getCurrentState() == -1)) {
                holder.videoPlayer.release();
                holder.videoPlayer.setUp(news.mediaSource.mediaUrl, null);
                holder.videoPlayer.start();
            } else {
                // 回传播放器状态
                playerDetailController.onVideoSizeChanged(videoPlayer.getPlayerState(), videoPlayer.getCurrentState());
            }
        } else {
            // A new player is built only when the container is empty; otherwise the holder's
            // existing player is reused.
            if (holder.videoContainer.getChildCount() == 0) {
                //创建视频播放器
                holder.videoPlayer = new TextureVideoPlayer(context);
                holder.videoPlayer.setPlayerFullScreen(fullScreen);
                holder.videoPlayer.setVolumeOpen(true);
                holder.videoPlayer.initPlayer();
                // 将该视频资源交给 controller
                holder.videoPlayer.setController(playerDetailController);
                holder.videoPlayer.setVideoPlayerStatusListener(getPlayerStatusListener());
                playerDetailController.startPolling();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                //将播放器添加到容器中，并置于底层
                holder.videoContainer.addView(holder.videoPlayer, 0, lp);
            }
            // On the first bind only, the player is released and seeked to the startPosition from
            // setData; later binds only set up the URL again.
            if (firstBind) {
                holder.videoPlayer.release();
                holder.videoPlayer.setStartPosition(startPosition);
            }
            holder.videoPlayer.setUp(news.mediaSource.mediaUrl, null);
        }
        // Cleared so that refreshes from setNews, setData or appendComments do not restart or
        // re-seek the player.
        firstBind = false;
    }

    /**
     * hasMore becomes false once loaded reaches total. Example: with a total of 25, appending 20
     * leaves hasMore true, and appending 5 more makes it false.
     */
    public void appendComments(List<NewsComment> list) {
        this.comments.addAll(list);
        loadedCommentCount = this.comments.size();
        if (loadedCommentCount >= totalCommentCount) {
            this.hasMore = false;
        } else {
            this.hasMore = true;
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null post is ignored. Otherwise it resets comment paging to the post's commentCount and
     * stores startPosition and fullScreen for the bind that notifyDataSetChanged triggers.
     */
    public void setData(UserNews news, long startPosition, boolean fullScreen) {
        if (news == null) {
            return;
        }
        this.news = news;
        this.loadedCommentCount = 0;
        this.totalCommentCount = news.commentCount;
        this.comments.clear();
        this.startPosition = startPosition;
        this.fullScreen = fullScreen;
        this.notifyDataSetChanged();
    }

    public void setActionListener(DynamicVideoActionListener actionListener) {
        this.actionListener2 = actionListener;
    }

    public enum ItemType {
        ITEM_TYPE_HEADER,
    }

    public void onPause() {
        if (playerDetailController != null) {
            playerDetailController.pausePlayback();
        }
    }

    /**
     * Clears the controller's animators and removes the scroll listener, but leaves the video
     * player alone; releaseVideo handles the player.
     */
    public void release() {
        if (playerDetailController != null) {
            playerDetailController.clearAnimators();
        }
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * Releases the header holder's current player, which may be the player adopted from the host.
     */
    public void releaseVideo() {
        if (headerViewHolder != null) {
            headerViewHolder.videoPlayer.release();
        }
    }

    public TextureVideoPlayer.PlayerStatusListener getPlayerStatusListener() {
        return playerStatusListener;
    }

    /**
     * Shared by every player the adapter configures. On completion it replays the video by release
     * and start, but only on Wi-Fi and with a non-empty URL; the other callbacks do nothing.
     */
    private TextureVideoPlayer.PlayerStatusListener playerStatusListener = new TextureVideoPlayer.PlayerStatusListener() {
        @Override
        public void onCompletion(KkIMediaPlayer mp) {
            if (headerViewHolder.videoPlayer != null && !TextUtils.isEmpty(headerViewHolder.videoPlayer.getUrl()) && Util.isWifiNetwork()) {
                headerViewHolder.videoPlayer.release();
                headerViewHolder.videoPlayer.start();
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onReleased() {

        }
    };

    public void onResume() {
        if (playerDetailController != null) {
            playerDetailController.resumePlayback();
        }
    }

    /**
     * Only hides the controller's guide.
     */
    public void onStop() {
        DynamicVideoPlayerDetailController mediaPlayerController = playerDetailController;
        if (mediaPlayerController != null) {
            mediaPlayerController.hideGuide();
        }
    }

    /**
     * Replaces the post, arms the praise animation and refreshes. It then submits a request with
     * id -65481 whose parser payload is a UserNewsComment carrying the news id and praise flag;
     * with a null post the payload keeps its default field values.
     */
    @Override
    public void setNews(UserNews news) {
        this.news = news;
        pendingPraiseAnim = true;
        notifyDataSetChanged();
        UserNewsComment userNewsComment = new UserNewsComment();
        if (null != news) {
            userNewsComment.newsId = news.newsId;
            userNewsComment.isPraise = news.isPraise;
        }
        AbstractTask t = new AbstractTask() {
            @Override
            public ExtraValueParser newResultInstance() {
                ExtraValueParser parser = new ExtraValueParser();
                parser.setPayload(userNewsComment);
                return parser;
            }

            @Override
            public int getRequestId() {
                return -65481;
            }
        };
        HttpCallbackManager.getInstance().submitParams(t);
    }

    public void onPositionChanged(int position) {
    }

    /**
     * Fixed at one row, the header.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Created by the first header holder and then shared with the adapter's lifecycle methods.
     */
    private DynamicVideoPlayerDetailController playerDetailController;
    /**
     * The total comes from the post's commentCount and the loaded count from the size of comments;
     * together they set hasMore.
     */
    private int totalCommentCount, loadedCommentCount;
    private MyHeaderViewHolder headerViewHolder;

    @NBSInstrumented
    public class MyHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout rootLayout;
        public ViewGroup headerLayout;
        public RelativeLayout videoContainer;
        public TextView timeText;
        public ImageView videoBgImage;
        public LinearLayout shareLayout;
        public LinearLayout followLayout;
        public LinearLayout commentLayout;
        public View shareView;
        public View moreView;

        public RecyclerView likesRecycler;
        public TextureVideoPlayer videoPlayer;
        public DynamicLikesAdapter likesAdapter;

        public TextView followText;
        public ImageView followImage;
        public TextView commentText;
        public TextView shareText;
        public TextView titleText;


        public MyHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootView);
            headerLayout = itemView.findViewById(R.id.header_layout);
            videoBgImage = itemView.findViewById(R.id.kk_dynamic_video_bg);
            videoPlayer = itemView.findViewById(R.id.dynamic_video);
            videoPlayer.setVideoPlayerStatusListener(getPlayerStatusListener());
            videoContainer = itemView.findViewById(R.id.dynamic_video_root);

            timeText = itemView.findViewById(R.id.time);

            likesRecycler = itemView.findViewById(R.id.kk_dynamic_content_likes_rv);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            likesRecycler.setLayoutManager(manager);
            likesAdapter = new DynamicLikesAdapter(null);
            likesRecycler.setAdapter(likesAdapter);
            // Pulls the middle entries left by itemOffset so they overlap. With 5 entries,
            // positions 1 to 3 shift; with 4, positions 1 and 2; with 3, position 1 only. Position
            // 0 and the last entry never shift, and lists of other sizes get no overlap.
            likesRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int itemCount = layoutManager.getItemCount();

                    int pos = parent.getChildAdapterPosition(view);
                    if (pos <= 0) {
                        return;
                    }
                    switch (itemCount) {
                        case 5:
                            if (pos < 4) {
                                outRect.left = itemOffset;
                            }
                            break;
                        case 4:
                            if (pos < 3) {
                                outRect.left = itemOffset;
                            }
                            break;
                        case 3:
                            if (pos == 1) {
                                outRect.left = itemOffset;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            shareLayout = itemView.findViewById(R.id.share_white_layout);
            followLayout = itemView.findViewById(R.id.white_share_follow_ly);
            commentLayout = itemView.findViewById(R.id.white_share_comment_ly);
            shareView = itemView.findViewById(R.id.white_share_share_ly);
            moreView = itemView.findViewById(R.id.white_share_more_ly);

            followLayout.setOnClickListener(this);
            commentLayout.setOnClickListener(this);
            shareView.setOnClickListener(this);
            moreView.setOnClickListener(this);


            followImage = itemView.findViewById(R.id.white_share_follow_img);
            followText = itemView.findViewById(R.id.white_share_follow_tv);
            commentText = itemView.findViewById(R.id.white_share_comment_tv);
            shareText = itemView.findViewById(R.id.white_share_share_tv);

            titleText = itemView.findViewById(R.id.content_title_tv);


            videoPlayer.setVolumeOpen(true);
            // The controller is built once per adapter with the post current at that moment.
            // release is called on it before it is attached to this holder's player.
            if (playerDetailController == null) {
                playerDetailController = new DynamicVideoPlayerDetailController(context, news);
            }
            playerDetailController.release();
            videoPlayer.setController(playerDetailController);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v == commentLayout) {
                if (actionListener2 != null) {
                    actionListener2.onCommentClick();
                }
            } else if (v == followLayout) {
                if (actionListener2 != null) {
                    actionListener2.onLikeClick();
                }
            } else if (v == shareView) {
                if (actionListener2 != null) {
                    actionListener2.onShareClick();
                }
            } else if (v == moreView) {
                if (actionListener2 != null) {
                    actionListener2.onMoreClick();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public class MyBottomViewHolder extends RecyclerView.ViewHolder {

        protected MyBottomViewHolder() {
            super(null);
        }
    }

    /**
     * Implemented by the screen that owns the adapter to receive header, comment and player
     * actions.
     */
    public interface DynamicVideoActionListener {
        void onLikeClick();

        void onCommentClick();

        void onShareClick();

        void onMoreClick();

        void onUserClick(long userId);

        void onVideoClick();

        /**
         * Receives the inverse of the controller's controls visibility.
         */
        void onPlayStateChanged(boolean isPlay);
    }
}
