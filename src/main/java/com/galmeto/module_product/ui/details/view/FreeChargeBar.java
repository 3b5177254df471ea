/*
 * Shows a ticker of purchase and free-order notices, one item at a time, each with an avatar and a
 * single line of text. Items wait in pendingList, and every delivered item is also kept in
 * freeDataList. tryPlay takes one item, fills the views and starts animatorSet; the set's end
 * callback calls tryPlay again, so items chain until the queue is empty. At that point the bar
 * either asks for another page through loadMoreCallback or, once looping is on, refills the queue
 * from the cache. Attaching the view to a window starts the chain and detaching it stops the
 * chain.
 */
package com.galmeto.module_product.ui.details.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.PurchaseListBean;

import app.util3.DebugLogger;
import app.util2.NumberFormatUtils;
import app.util2.TimeFormatter;
import app.image2.ImageLoader;
import app.res.AppUtils;
import app.callback.ActionCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * 免单播报bar
 */
public class FreeChargeBar extends LinearLayout {
    public static final String TAG = FreeChargeBar.class.getSimpleName();
    public CircleImageView headImage;
    public TextView contentText;

    public Runnable playRunnable;
    /**
     * Queue of items still to show: tryPlay takes items from the head, while setFreeData and
     * startShow append at the tail.
     */
    public LinkedList<PurchaseListBean> pendingList = new LinkedList<>();
    public LinkedList<PurchaseListBean> freeDataList = new LinkedList<>(); // 缓存所有免单数据

    public AnimatorSet animatorSet;
    /**
     * True from the moment tryPlay commits to an item until the set ends or is cancelled; tryPlay
     * returns early while it is set, so two items never overlap.
     */
    public boolean isAnimating;
    /**
     * Only startShow sets this, and nothing in this class clears it; once it is true, an empty
     * queue is refilled from freeDataList instead of ending the chain.
     */
    public boolean loopEnabled = false;
    /**
     * Stays true until the first onAttachedToWindow has run, so setFreeData does not call tryPlay
     * before the view has been attached.
     */
    public boolean firstAttach = true;
    /**
     * Selects the rich free-order text in tryPlay, and stops an empty page or an exhausted queue
     * from replaying the cache.
     */
    public boolean isBrandFree;
    public ActionCallback loadMoreCallback;
    /**
     * An empty page in setFreeData clears this; while it is true, an empty queue calls
     * loadMoreCallback instead of looping.
     */
    public boolean needLoadMore; // 是否需要加载更多

    public FreeChargeBar(Context context) {
        this(context, null);
    }

    public FreeChargeBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeChargeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds the set once and reuses it for every item. All five animators start together. The
     * view fades in and slides up from 20 dp below over 0–350 ms, holds, then fades out and slides
     * 20 dp up between 3350 and 3700 ms. stayAlpha keeps alpha at 0 until 4050 ms, which leaves a
     * hidden gap before onAnimationEnd plays the next item.
     */
    public final void initAnimators() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator inAlpha = ObjectAnimator.ofFloat(FreeChargeBar.this, View.ALPHA, 0f, 1f).setDuration(350);
            ObjectAnimator tIn = ObjectAnimator.ofFloat(FreeChargeBar.this, View.TRANSLATION_Y,
                    AppUtils.dpToPx(20), 0).setDuration(350);
            ObjectAnimator tOut = ObjectAnimator.ofFloat(FreeChargeBar.this, View.TRANSLATION_Y,
                    0, -AppUtils.dpToPx(20)).setDuration(350);
            tOut.setStartDelay(3350);
            ObjectAnimator outAlpha = ObjectAnimator.ofFloat(FreeChargeBar.this, View.ALPHA, 1f, 0f).setDuration(350);
            outAlpha.setStartDelay(3350);
            ObjectAnimator stayAlpha = ObjectAnimator.ofFloat(FreeChargeBar.this, View.ALPHA, 0f, 0f).setDuration(350);
            stayAlpha.setStartDelay(3700);


            animatorSet.playTogether(inAlpha, tIn, tOut, outAlpha, stayAlpha);
            animatorSet.addListener(animatorListener);
        }
    }

    public final void initViews () {
        LayoutInflater.from(getContext()).inflate(R.layout.product_free_charge_bar, this, true);
        headImage = findViewById(R.id.free_charge_head_cimg);
        contentText = findViewById(R.id.free_charge_content_tv);
    }

    public boolean isBrandFree() {
        return isBrandFree;
    }

    public void setBrandFree(boolean brandFree) {
        isBrandFree = brandFree;
    }

    /**
     * Removes every listener and nulls animatorListener, so from now on the end of the set no
     * longer calls tryPlay and cancelSilently does not re-add a listener.
     */
    public void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorListener = null;
            animatorSet.cancel();
        }
    }

    /**
     * Cancels the set without reporting to animatorListener, so no next item is queued.
     */
    private void cancelSilently() {
        // Both callers check that animatorSet exists before calling this.
        animatorSet.removeListener(animatorListener);
        animatorSet.cancel();
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        // These are set by hand because onAnimationCancel, which normally resets them, is detached
        // during cancel(); alpha stays as it was.
        isAnimating = false;
        setTranslationY(0);
    }

    /**
     * Turns on looping and queues the whole cache again. This plays the next item only if the set
     * already exists and is not running.
     */
    public void startShow() {

        loopEnabled = true;

        // If the cache is empty, nothing is queued and the bar's visibility is left unchanged.
        if (freeDataList.size() > 0) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            // Appends rather than replaces, so items still waiting stay ahead of the replayed
            // cache.
            pendingList.addAll(freeDataList);
            // A null set means no item has played yet, so playback waits for tryPlay from attach
            // or from setFreeData.
            if (!isAnimating && animatorSet != null) {
                tryPlay();
            }
        }
    }

    public void setFreeData(List<PurchaseListBean> dataList, boolean isLoadMore, boolean isForceReset) {

        DebugLogger.log(TAG, "setFreeData list.size = " + (dataList != null ? dataList.size() : "null") + " isMore = " + isLoadMore);

        // A null or empty page means there is nothing more to fetch; in non-brand mode the cached
        // items replay in a loop.
        if (dataList == null || dataList.isEmpty()) {
            this.needLoadMore = false;
            if (!isBrandFree()) {
                // 使用本地缓存作为数据源播放
                startShow();
            }
            return;
        }

        // A forced reset clears the lists even when isLoadMore is true; an ordinary next page only
        // appends.
        if (!isLoadMore || isForceReset) {
            // first load
            pendingList.clear();
            freeDataList.clear();
            if (animatorSet != null) {
                // Cancelled without reporting to the listener, so tryPlay does not run while both
                // queues are still empty.
                cancelSilently();
            }
        }

        // 缓存一份完整的免单数据
        pendingList.addAll(dataList);
        freeDataList.addAll(dataList);

        // tryPlay returns at once while an item is animating, so in that case the new page only
        // joins the queue.
        if (!firstAttach) {
            // 已经添加在window中，尝试立即播放
            tryPlay();
        }

        // When the bar is detached or hidden, it is made visible at alpha 0. An existing idle set
        // is then started directly, which replays the current views without taking an item; the
        // set's end resumes the chain through tryPlay.
        if ((!isAttachedToWindow() || getVisibility() != VISIBLE)) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            if (!isAnimating && animatorSet != null) {
                animatorSet.start();
            }
        }
    }

    public void setmNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    /**
     * A null callback is ignored, so the earlier callback stays in place.
     */
    public void setLoadMoreCallback(ActionCallback loadMoreCallback) {
        if (loadMoreCallback == null) {
            return;
        }
        this.loadMoreCallback = loadMoreCallback;
    }

    /**
     * Unlike cancelAnimations, this keeps the listener and both queues, so a later tryPlay resumes
     * from the next pending item.
     */
    public final void stopPlay() {
        DebugLogger.log(TAG, "stopPlay mIsAnimating = " + isAnimating);

        if (animatorSet != null) {
            cancelSilently();
        }
        isAnimating = false;
    }

    public final void tryPlay() {
        DebugLogger.log(TAG, "tryPlay mIsAnimating = " + isAnimating);

        if (isAnimating) {
            return;
        }

        if (!isAttachedToWindow()) {
            return;
        }

        // For example, with three cached items and looping on, the queue is empty after the third
        // item ends; it gets all three again, and the first one plays next.
        if (loopEnabled && pendingList.isEmpty()) {
            // 循环播报数据
            pendingList.addAll(freeDataList);
        }

        PurchaseListBean dataBean = pendingList.poll();

        // 队列为空，则等待下一页数据
        if (dataBean == null) {
            // The chain stops here until setFreeData delivers the next page.
            if (needLoadMore) {
                // end of list.
                if (loadMoreCallback != null) {
                    loadMoreCallback.invoke();
                }
                // -> 当前需要加载更多数据，等待更多数据回调
            } else {
                // -> 当前没有更多数据可加载，循环播报当前数据
                if (!isBrandFree() && loadMoreCallback != null) {
                    // Turns looping on and requeues the cache. If an item has played before, the
                    // set exists and is idle, so startShow plays the first cached item
                    // immediately.
                    startShow();
                }
            }
            return;
        }

        // Set before any view work, so a reentrant tryPlay returns early.
        isAnimating = true;

        initAnimators();

        ImageLoader.loadAvatar(headImage, dataBean.getPortrait());

        if (isBrandFree()) {
            final String goodsName = dataBean.getGoodsName();
            final String showGoodsName;
            // Names longer than 6 characters keep their first 5 characters plus "…"; for example,
            // an 8-character name shows 5 characters and the ellipsis, while a 6-character name is
            // shown whole.
            if (dataBean.getGoodsName().length() > 6) {
                showGoodsName = dataBean.getGoodsName().substring(0, 5) + "…";
            } else {
                showGoodsName = goodsName;
            }

            String showGoodsCount = dataBean.getGoodsCount() + "";
            String frontGoodsImage = "";
            // A count of 3 adds "x3"; a count of 1 adds nothing.
            if (dataBean.getGoodsCount() > 1) {
                frontGoodsImage = "x" + showGoodsCount;
            }

            SpanUtils.with(contentText).append(dataBean.getNickname()+ " ")
                    .setForegroundColor(AppUtils.getColorById(R.color.white))
                    .append(" " + TimeFormatter.formatTimeAgo(LibApplication.getInstance(), dataBean.getFreeOrderTime()) + "获得")
                    .setForegroundColor(AppUtils.getColorById(R.color.white))
                    .append(" " + showGoodsName + " " + frontGoodsImage)
                    .setBold()
                    .setForegroundColor(AppUtils.getColorById(R.color.white))
                    .append(" 免单 ")
                    .setForegroundColor(AppUtils.getColorById(R.color.white))
                    .append("¥ " + NumberFormatUtils.formatMoneyTrimmed(dataBean.getAmount()))
                    .setForegroundColor(AppUtils.getColorById(R.color.white))
                    .setBold().create();
        } else { // 非品牌免单播报
            // isFreeOrder 0 selects the purchase string with the purchase time; any other value
            // selects the free-order string with the free-order time.
            String content = dataBean.getIsFreeOrder() == 0 ?
                    getContext().getString(R.string.product_purchase_buy, dataBean.getNickname(),
                            TimeFormatter.formatTimeAgoShort(getContext(), dataBean.getPurchaseTime()))
                    : getContext().getString(R.string.product_purchase_free, dataBean.getNickname(),
                    TimeFormatter.formatTimeAgoShort(getContext(), dataBean.getFreeOrderTime()));
            contentText.setText(content);
        }

        animatorSet.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLogger.log(TAG, "onAttachedToWindow");
        // Every attach tries to play, so playback stopped by a detach resumes here.
        tryPlay();
        // Cleared after the first attach, so later setFreeData calls try to play at once.
        firstAttach = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogger.log(TAG, "onDetachedFromWindow");
        removeCallbacks(playRunnable);
        // Cancels without reporting to the listener, so no next item starts while the view is off
        // screen.
        stopPlay();
    }

    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            DebugLogger.log(TAG, "onAnimationStart");
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            DebugLogger.log(TAG, "onAnimationEnd mNeedLoadMore = " + needLoadMore);
            isAnimating = false;
            // The slide-out leaves the bar 20 dp up; alpha stays at 0 until the next fade-in.
            setTranslationY(0);
            tryPlay();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            DebugLogger.log(TAG, "onAnimationCancel");
            isAnimating = false;
            // This does not call tryPlay, so a cancel reported here ends the chain.
            setTranslationY(0);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            DebugLogger.log(TAG, "onAnimationRepeat");
        }
    };
}
