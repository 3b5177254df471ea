/*
 * Builds a detail-page side panel from a layout: an avatar, follow and like Lottie views, like and
 * comment counts, and a share button. Avatar, comment and share taps go straight to the
 * DetailCallback. Follow and like taps go through their own methods, which check the callback, the
 * like gate and the Lottie view first. setNewData copies a UserNews into the views and remembers
 * its newsId, so the delayed share animation is scheduled only when a different news item arrives.
 * The share animation image is loaded once, cached in shareDrawable and replayed on later
 * schedules.
 */
package com.galmeto.module_live.ui.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.ScaleAvatarView;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tendcloud.dot.DotOnclickListener;

import app.base.common.callback.ValueCallback;
import app.util3.EmptyUtil;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.base.common.util.anim.AnimDrawable;
import app.base.common.util.anim.AnimImageLoader;
import app.base.common.util.anim.listener.AnimLoadListener;

public class DynamicDetailWidget extends LinearLayout {
    public ScaleAvatarView avatarView;
    public LottieAnimationView followAnim;
    public LottieAnimationView likeAnim;
    public TextView likeCountView;
    public TextView commentCountView;
    public View commentView;
    public View shareView;
    public ImageView shareImage;
    /**
     * 消息回调
     */
    public DetailCallback callback;
    /**
     * 是否已点赞
     */
    public boolean isPraised;
    /**
     * 是否可以点赞
     */
    public boolean likeEnabled;
    public boolean isLoadingShare = false;
    /**
     * 分享动画图片地址
     */
    public String shareAnimUrl = "assets://kktv/res/kk_dynamic_detail_whatsapp_anim.png";
    /**
     * 分享动画延迟运行Runnable
     */
    public volatile Runnable delayedShareTask;
    /**
     * 最近加载的动画图片
     */
    public AnimDrawable shareDrawable;
    /**
     * 记录对应的newsId
     */
    public long newsId = 0;


    public DynamicDetailWidget(Context context) {
        this(context, null);
    }

    public DynamicDetailWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicDetailWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context field must be set before initViews, because initViews inflates the layout
        // with it; in the other order inflate would get a null context.
        this.context = context;
        initViews();
    }

    public Context context;

    /**
     * Matches only on newsId. Because newsId starts at 0, a first news item whose newsId is also 0
     * counts as the same one, so no share animation is scheduled for it.
     */
    public final boolean isSameNews(UserNews news) {
        if (news == null) return false;
        if (news.newsId == newsId) return true;
        return false;
    }

    public final void initViews() {
        inflate(context, R.layout.kk_view_dynamic_details_widget, this);
        avatarView = findViewById(R.id.kk_detail_avatar_image);
        avatarView.setSizes(Util.dpToPx(40.0F), Util.dpToPx(50.0F), Util.dpToPx(50.0F));
        avatarView.setAvatarSize(Util.dpToPx(40.0F));
        followAnim = findViewById(R.id.kk_detail_follow_anim);
        likeAnim = findViewById(R.id.kk_detail_like_anim);
        likeCountView = findViewById(R.id.kk_detail_like_count);
        commentCountView = findViewById(R.id.kk_detail_comment_count);
        commentView = findViewById(R.id.kk_detail_comment_view);
        shareView = findViewById(R.id.kk_detail_share_view);
        shareImage = findViewById(R.id.kk_detail_share_image);

        // Avatar, comment and share taps read the callback through getCallback and forward only
        // when it is non-empty; each handler body sits between the enter and exit instrumentation
        // calls, in that order.
        avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EmptyUtil.ifNotEmpty(getCallback(DynamicDetailWidget.this), new ValueCallback<DetailCallback>() {
                    @Override
                    public void invoke(DetailCallback cb) {
                        getCallback(DynamicDetailWidget.this).onAvatarClick();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        commentView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EmptyUtil.ifNotEmpty(getCallback(DynamicDetailWidget.this), new ValueCallback<DetailCallback>() {
                    @Override
                    public void invoke(DetailCallback cb) {
                        getCallback(DynamicDetailWidget.this).onComment();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        shareView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EmptyUtil.ifNotEmpty(getCallback(DynamicDetailWidget.this), new ValueCallback<DetailCallback>() {
                    @Override
                    public void invoke(DetailCallback cb) {
                        getCallback(DynamicDetailWidget.this).onShare();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // Follow and like taps go through onFollowClick and onLikeClick, which add their own
        // checks before calling the callback.
        followAnim.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onFollowClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        likeAnim.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onLikeClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * Does nothing without the Lottie view or a callback, or while followAnim.k() returns true;
     * otherwise it calls followAnim.m() before notifying onFollow.
     */
    public void onFollowClick() {
        if (followAnim != null) {
            if (callback != null) {
                if (followAnim.k()) return;
                followAnim.m();
                callback.onFollow();
            }
        }
    }

    public void onLikeClick() {
        if (likeAnim != null) {
            if (callback != null) {
                if (!likeEnabled) return;
                if (likeAnim.k()) return;
                // likeEnabled is cleared before the callback runs, so a second tap is ignored;
                // only setNewData sets it back to true, so each bound news item accepts one like
                // tap.
                likeEnabled = false;
                // onLike is sent in both branches; only the not-yet-praised branch also calls
                // likeAnim.m(), after the callback.
                if (!isPraised) {
                    callback.onLike();
                    likeAnim.m();
                } else {
                    callback.onLike();
                }
            }
        }
    }


    public void setNewData(UserNews news) {
        // A null news leaves every view and field unchanged, including the like gate.
        if (news == null) return;
        isPraised = news.isPraise;
        likeEnabled = true;
        avatarView.setAvatar(news.portrait_path, news.gender, news.isOnline());
        boolean isFollowed = news.isFollowed == 1;
        // Progress 1 shows the last frame and 0 the first, so the followed or praised state
        // appears without playing the animation.
        followAnim.setProgress(isFollowed ? 1f : 0f);
        likeAnim.setProgress(news.isPraise ? 1f : 0f);

        int praiseCount = news.praiseCount;
        // A positive count shows the number, e.g. 12 gives "12"; zero or a negative count falls
        // back to the string resource label.
        String praiseText = praiseCount > 0 ? String.valueOf(praiseCount) : context.getString(R.string.zan);
        likeCountView.setText(praiseText);

        int commentCount = news.commentCount;
        String commentText = commentCount > 0 ? String.valueOf(commentCount) : context.getString(R.string.comment);
        commentCountView.setText(commentText);

        // This check must run before newsId is overwritten on the next line. Rebinding the same
        // news, for example after a count change, keeps the current share image instead of
        // resetting it and restarting the delay.
        if (!isSameNews(news)) {
            shareImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kk_dynamic_detail_whatsapp_n_icon));
            scheduleShareAnim();
        }
        newsId = news.newsId;
    }


    public void setCallback(DetailCallback callback) {
        this.callback = callback;
    }

    /**
     * These static accessors let the anonymous listeners and callers reach the fields through a
     * widget instance.
     */
    public static DetailCallback getCallback(DynamicDetailWidget widget) {
        return widget.callback;
    }

    public static AnimDrawable setShareDrawable(DynamicDetailWidget widget, AnimDrawable drawable) {
        widget.shareDrawable = drawable;
        return drawable;
    }

    public static ImageView getShareImage(DynamicDetailWidget widget) {
        return widget.shareImage;
    }

    /**
     * The first call loads the image at shareAnimUrl into shareImage. Its listener caches the
     * loaded drawable and swaps in the static _l_ share icon when the animation ends. Later calls
     * skip loading and replay the cached drawable directly.
     */
    private void loadShareImage() {
        if (shareDrawable == null) {
            AnimImageLoader.getInstance().displayImage(
                    shareAnimUrl,
                    shareImage,
                    new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE_SAFE).build(),
                    new AnimImageLoader.LoadOptions(1, true, true),
                    new AnimLoadListener() {
                        @Override
                        public void onAnimEnd(AnimDrawable animDrawable) {
                            shareImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kk_dynamic_detail_whatsapp_l_icon));
                        }

                        @Override
                        public void onAnimLoaded(AnimDrawable animDrawable) {
                            shareDrawable = animDrawable;
                        }
                    }
            );
        } else {
            shareImage.setImageDrawable(shareDrawable);
            shareDrawable.start();
        }
    }

    public void scheduleShareAnim() {
        // One Runnable is created lazily and reused so that removeCallbacks can find it. Removing
        // and then reposting restarts the 1500 ms delay: with two calls 1000 ms apart, a single
        // load runs 1500 ms after the second call.
        if (delayedShareTask == null) {
            delayedShareTask = () -> loadShareImage();
        }
        removeCallbacks(delayedShareTask);
        postDelayed(delayedShareTask, 1500);
    }


    /**
     * This widget calls these methods from its tap handlers; onLike is sent whether the news is
     * already praised or not.
     */
    public interface DetailCallback {
        /**
         * 头像点击
         */
        void onAvatarClick();

        /**
         * 关注
         */
        void onFollow();

        void onLike();

        void onComment();

        void onShare();
    }
}
