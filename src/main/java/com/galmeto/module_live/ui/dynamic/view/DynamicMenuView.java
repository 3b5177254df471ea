/*
 * Shows the like, comment, share and more actions of one news item in a list row and forwards each
 * tap to a MenuCallback. The owner pushes in counts and like state, and a liked update can play a
 * scale bounce on the like icon. The share button plays a Lottie animation 1500 ms after scrolling
 * settles, but only in the row whose newsId matches the first news item visible in the list.
 * EventBus events drive this, while the view is attached; scrolling, a non-matching row or
 * detaching puts back the static icon.
 */
package com.galmeto.module_live.ui.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.module_live.R;
import com.tendcloud.dot.DotOnclickListener;


import app.util3.NumberFormatter;
import app.util3.ResourceUtils;
import app.dynamic.detail.IndexedItem;
import app.dynamic.detail.ListViewState;

import app.message.CustomEvent;
import app.message.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicMenuView extends LinearLayout {
    public View likeView, commentsView, shareView, moreView;
    public TextView likeCountView, commentsCountView;
    public MenuCallback callback;
    public ImageView likeImage;
    public AnimatorSet likeAnimSet;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public LottieAnimationView shareAnimView;
    public CountDownTimer shareAnimTimer;
    public static final String TAG = DynamicMenuView.class.getSimpleName();
    /**
     * Set through setNewsId and compared with visible list items to decide whether this row plays
     * the share animation.
     */
    public long newsId;
    /**
     * The value 2 suppresses the like bounce in updateLikeState.
     */
    public int pageFrom;

    public DynamicMenuView(Context context) {
        this(context, null);
    }

    public DynamicMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setLikesCount(int likes) {
        // Zero clears the text instead of showing "0"; every other value, negatives included, goes
        // through NumberFormatter.
        boolean isZero = likes == 0;
        if (likeCountView != null) {
            likeCountView.setText(isZero ? null : NumberFormatter.formatCount(likes));
        }
    }

    public void setCommentsCount(int comments) {
        boolean isZero = comments == 0;
        if (commentsCountView != null) {
            commentsCountView.setText(isZero ? null : NumberFormatter.formatCount(comments));
        }
    }

    public void  updateLikeState(boolean isLiked, boolean anim) {
        if (likeImage != null) {
            // The bounce plays only when liked is true, anim is requested and pageFrom is not 2;
            // the icon below is set in every case, so unliking never animates.
            if (isLiked && anim && pageFrom != 2) {
                // Each call adds the two scale animators to likeAnimSet again before starting it.
                likeAnimSet
                        .play(scaleXAnimator)
                        .with(scaleYAnimator);
                likeAnimSet.start();
            }
            likeImage.setImageDrawable(
                    ResourceUtils.getDrawable(isLiked ? R.drawable.kk_dynamic_list_like_l_icon : R.drawable.kk_dynamic_list_like_n_icon)
            );
        }
    }

    private void onLikeClick(View view) {
        if (callback != null) {
            callback.onLike();
        }
    }

    private void onCommentClick(View view) {
        if (callback != null) {
            callback.onComment();
        }
    }

    private void onShareClick(View view) {
        if (callback != null) {
            callback.onShare();
        }
    }

    private void onMoreClick(View view) {
        if (callback != null) {
            callback.onMore();
        }
    }

    /**
     * The pending countdown is cancelled first so it cannot play the share animation after the
     * reset. Then the Lottie animation is cancelled and the static icon is restored.
     */
    public final void resetShareAnim() {
        if (shareAnimTimer != null) {
            shareAnimTimer.cancel();
        }
        if (shareAnimView != null) {
            shareAnimView.cancelAnimation();
            shareAnimView.setImageResource(R.drawable.kk_dynamic_list_whatsapp_n_icon);
        }
    }

    public final void initViews() {
        inflate(getContext(), R.layout.kk_view_dynamic_menu, this);
        likeView = findViewById(R.id.kk_dynamic_like_view);
        commentsView = findViewById(R.id.kk_dynamic_comments_view);
        shareView = findViewById(R.id.kk_dynamic_share_view);
        moreView = findViewById(R.id.kk_dynamic_more_view);
        likeCountView = findViewById(R.id.kk_dynamic_like_count);
        commentsCountView = findViewById(R.id.kk_dynamic_comments_count);
        likeImage = findViewById(R.id.kk_dynamic_like_image);

        shareAnimView = findViewById(R.id.kk_dynamic_share_anim);
        // The Lottie view starts on the static icon; playShareAnim swaps in the Lottie resource
        // later.
        shareAnimView.setImageResource(R.drawable.kk_dynamic_list_whatsapp_n_icon);

        // Each tap goes through a private handler that drops it when no callback is set.
        likeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onLikeClick(v)));
        commentsView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onCommentClick(v)));
        shareView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onShareClick(v)));
        moreView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onMoreClick(v)));

        // Both axes use the same five keyframes, so the icon grows to 1.7x, comes back, rises to
        // 1.3x and settles at 1x.
        scaleXAnimator = ObjectAnimator.ofFloat(likeImage, "scaleX", new float[]{1f, 1.7f, 1f, 1.3f, 1f});
        scaleYAnimator = ObjectAnimator.ofFloat(likeImage, "scaleY", new float[]{1f, 1.7f, 1f, 1.3f, 1f});
        likeAnimSet = new AnimatorSet();
        // The set's 800 ms duration is applied to the scale animators once they are played through
        // it.
        likeAnimSet.setDuration(800);
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * The share Lottie resource is set again on every call before it plays. resetShareAnim puts the
     * static icon back.
     */
    public void playShareAnim() {
        if (shareAnimView != null) {
            shareAnimView.setAnimation(R.raw.lottie_dynamic_share);
            shareAnimView.playAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events reach the view only while it
        // is attached.
        EventBus.registerOnce(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
        // Resetting on detach cancels a pending countdown, so it cannot play the animation on a
        // view that has left the window.
        resetShareAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (shareAnimView == null) return;
        int type = event.type;
        switch (type) {
            // This event's payload is read as a Boolean: true resets the share animation, false
            // restarts the countdown without checking newsId.
            case -65392:
                Boolean isScrolling = (Boolean) event.payload;
                Log.d(TAG, "isScrolling ==> " + isScrolling);
                if (isScrolling) {
                    resetShareAnim();
                } else {
                    startShareTimer();
                }
                break;
            // This event needs a ListViewState payload; null or other payload types are ignored.
            case -65273:
                Object payload = event.payload;
                if (payload == null) return;
                if (payload instanceof ListViewState) {
                    ListViewState state = (ListViewState) payload;
                    boolean scrollable = state.isScrollable;
                    Log.d(TAG, "isScrolling ==> " + scrollable);
                    if (scrollable) {
                        resetShareAnim();
                    } else {
                        ListView listView = state.listView;
                        int first = listView.getFirstVisiblePosition();
                        int last = listView.getLastVisiblePosition();
                        // Walks the visible rows from the top, and the first row that is an
                        // IndexedItem wrapping a UserNews decides, then the method returns. For
                        // example, with positions 3 to 6 visible, a header at 3 and news id 42 at
                        // 4, the view with newsId 42 starts its timer and every other view resets;
                        // rows 5 and 6 are not read. If no visible row holds news, nothing
                        // changes.
                        for (int i = first; i <= last; i++) {
                            Log.d(TAG, " i ==> " + i);
                            Object item = listView.getItemAtPosition(i);
                            if (item == null) {
                                Log.d(TAG, "item ==> null");
                            }
                            if (item instanceof IndexedItem) {
                                Object data = ((IndexedItem) item).value;
                                if (data == null) {
                                    Log.d(TAG, "data ==> null");
                                }
                                if (data instanceof UserNews) {
                                    long firstId = ((UserNews) data).newsId;
                                    Log.d(TAG, "newsId ==> " + newsId);
                                    Log.d(TAG, "firstId ==> " + firstId);
                                    if (firstId == newsId) {
                                        Log.d(TAG, "startTimer");
                                        startShareTimer();
                                        return;
                                    } else {
                                        Log.d(TAG, "cancelAnim");
                                        resetShareAnim();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    public final void startShareTimer() {
        // Resetting first cancels any running countdown and Lottie playback, so repeated calls
        // restart the full 1500 ms wait instead of stacking.
        resetShareAnim();
        if (shareAnimTimer == null) {
            // Created once and reused. Only onFinish acts, 1500 ms after start, so the 1000 ms
            // tick does nothing.
            shareAnimTimer = new CountDownTimer(1500L, 1000L) {
                @Override
                public void onTick(long ms) {

                }

                @Override
                public void onFinish() {
                    playShareAnim();
                }
            };
        }
        shareAnimTimer.start();
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }


    /**
     * Each method is called from its matching tap, and only when a callback is set.
     */
    public interface MenuCallback {
        void onLike();

        void onShare();

        void onComment();

        void onMore();
    }
}
