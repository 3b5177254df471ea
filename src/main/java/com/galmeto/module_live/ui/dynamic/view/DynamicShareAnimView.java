/*
 * An image button that pulses after a 1500 ms delay, but only if it is still attached and visible
 * then. It pops in from zero scale and wobbles for about three seconds while showing the
 * highlighted share icon. The constructor reads a default drawable and an enable flag from XML
 * attributes and schedules the first run. isAnimPending lets only one delayed start be queued at a
 * time; it is cleared when a run ends, is cancelled, or is skipped because the view is off screen
 * or detached. Detaching cancels everything and restores the default drawable.
 */
package com.galmeto.module_live.ui.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galmeto.module_live.R;

import app.message.CustomEvent;
import app.message.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享动画组件
 */
public class DynamicShareAnimView extends AppCompatImageView{

    public AnimatorSet animatorSet;
    public  boolean isAttached = false;
    public Drawable defaultDrawable;
    public String pageName;
    public  long userId;
    public  boolean enableAnim = true;//开启动画
    /**
     * True from scheduleAnim until the run ends, is cancelled or is skipped; while it is true,
     * further scheduleAnim calls do nothing.
     */
    public volatile  boolean isAnimPending = false;
    public volatile Runnable delayedStartTask;
    public volatile boolean isScrolling = false;//滚动
    public static final String TAG = DynamicShareAnimView.class.getSimpleName();
    public DynamicShareAnimView(Context context) {
        this(context, null);
    }

    public DynamicShareAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicShareAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DynamicShareAnimView);
        defaultDrawable = array.getDrawable(R.styleable.DynamicShareAnimView_DydefaultDrawable);
        // Animation is on unless the XML attribute turns it off; when it is off, scheduleAnim and
        // stopAnim both do nothing.
        enableAnim = array.getBoolean(R.styleable.DynamicShareAnimView_DyEnableAnim, true);
        array.recycle();
        if (defaultDrawable == null) {
            // Falls back to the static share icon when the attribute gives no drawable.
            defaultDrawable = context.getResources().getDrawable(R.drawable.kk_dynamic_list_whatsapp_n_icon);
        }
        // Runs in the constructor, before attach. The delayed post made here waits in the view's
        // queue, so the scheduleAnim call in onAttachedToWindow finds isAnimPending true and does
        // not post a second time.
        resetToDefault();
    }

    private void startAnimInternal() {
        initAnimators();
        if (animatorSet != null) {
            // A run already in progress is cancelled first, and the cancel listener restores the
            // default drawable.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when no part of the view is on screen, so a
            // scrolled-away view skips the run.
            boolean visible = getLocalVisibleRect(rect);
            Log.i(TAG, "startAinm visible = " + visible + "  isAttachedToWindow = " + isAttached);
            if (isAttached && visible) {
                animatorSet.start();
            } else {
                // Clearing the flag lets the next scheduleAnim post again.
                isAnimPending = false;
            }
        } else {
            isAnimPending = false;
        }
    }



    public final void resetToDefault() {
        initAnimators();
        setScaleType(ScaleType.FIT_CENTER);
        if (defaultDrawable != null) {
            setImageDrawable(defaultDrawable);
        }
        scheduleAnim();
    }

    public final void initAnimators () {
        // Built once; later calls reuse the same set and listener.
        if (animatorSet == null) {
            ObjectAnimator pivot1Animator = ObjectAnimator.ofFloat(this, "scaleX", 0F, 1F).setDuration(40);
            ObjectAnimator pivot2Animator = ObjectAnimator.ofFloat(this, "scaleY", 0F, 1F).setDuration(40);
            // After the 40 ms pop-in from scale 0, the view swings between 1.1 and 0.9 twice over
            // 3000 ms, so a full run lasts about 3040 ms.
            ObjectAnimator scale1XAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1F, 1.1F, 1F, 0.9F, 1F, 1.1F, 1F, 0.9F, 1F).setDuration(3000);
            scale1XAnimator.setStartDelay(40);
            ObjectAnimator scale1YAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1F, 1.1F, 1F, 0.9F, 1F, 1.1F, 1F, 0.9F, 1F).setDuration(3000);
            scale1YAnimator.setStartDelay(40);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(pivot1Animator, pivot2Animator, scale1XAnimator, scale1YAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Log.i(getLogTag(), "onAnimationStart");
                    // The highlighted icon stays after a normal end; only a cancel puts the
                    // default back.
                    setImageResource(R.drawable.kk_dynamic_list_whatsapp_l_icon);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(getLogTag(), "onAnimationEnd");
                    isAnimPending = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.i(getLogTag(), "onAnimationCancel");
                    if (defaultDrawable != null) {
                        setImageDrawable(defaultDrawable);
                    }
                    isAnimPending = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public final void reportAction() {
        Log.i(TAG, "sendActionEvent isAttachedToWindow = " + isAttached + " mIsScrolling = " + isScrolling + " mPage = " + pageName + " mUserId = " + userId);
        if (isAttached && !isScrolling && !TextUtils.isEmpty(pageName) && userId == 0) {
        }
    }

    public final void scheduleAnim() {
        Log.i(TAG, "startAinm isPostAnim = " + isAnimPending + " mEnableAnim = " + enableAnim);
        // Views with animation disabled, and views that already have a start queued, are left
        // alone.
        if (!isAnimPending && enableAnim) {
            if (delayedStartTask == null) {
                delayedStartTask = () -> startAnimInternal();
            }

            isAnimPending = true;
            // The same Runnable is removed before it is posted again, so only one start can be
            // queued.
            removeCallbacks(delayedStartTask);
            postDelayed(delayedStartTask, 1500);
        }
    }

    public void stopAnim() {
        Log.i(TAG, "stopAnim");
        // With animation disabled the view is left untouched, including its drawable.
        if (!enableAnim) return;
        if (delayedStartTask != null) {
            removeCallbacks(delayedStartTask);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (defaultDrawable != null){
            setImageDrawable(defaultDrawable);
        }
        isAnimPending = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
        // startAnimInternal checks this flag when the delayed task runs, so it must be true before
        // scheduleAnim posts.
        isAttached = true;
        EventBus.registerOnce(this);
        scheduleAnim();
        reportAction();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
        // Once this is cleared, an already posted start would skip the run; stopAnim also removes
        // the posted task.
        isAttached = false;
        stopAnim();
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        int type = event.type;
        Log.i(TAG, "onMessageEvent event.type = " + type);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.i(TAG, "onWindowVisibilityChanged visibility = " + visibility + " isAttachedToWindow = " + isAttached);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean setAnimPending(DynamicShareAnimView view,boolean bool) {
        // Returns the value just assigned.
        return view.isAnimPending = bool;
    }

    public static Drawable getDefaultDrawable(DynamicShareAnimView view) {
        return view.defaultDrawable;
    }
}
