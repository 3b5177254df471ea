/*
 * Shows one gift combo banner at a time from a queue of gift messages. addMsg and insertByPriority
 * fill msgQueue, and showNext takes its head according to showState: from none it binds the
 * message and slides the banner in, once shown it binds messages that continue the current combo
 * straight into the same views, and anything else waits until the fade-out returns the state to
 * none. A main-looper handler sequences the steps: message 1 starts the fade, 2 announces the
 * shown message and pulls the next, 3 ends the number flash.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.ResourceUtils;
import app.util3.Util;
import app.util3.DebugLogger;
import app.common.AppSetting;
import app.chat.message.GiftLevelAdapter;
import app.chat.message.GiftWinItem;

import java.util.LinkedList;

/**
 * 显示礼物连送的控件
 */
public class GiftComboLayout extends FrameLayout {
    public static final String TAG = GiftComboLayout.class.getSimpleName();
    //上下文
    public Context context;
    //礼物控件组
    public GiftLevelAdapter.GiftViewHolder views;
    //文字连接请送内容
    public TextView contentText;
    //中奖的图片及金额
    public GiftWinXLayout winLayout;

    //显示状态
    public enum ShowState {
        /**
         * none is idle, startShow is the slide-in, endShow is visible and accepting combos,
         * startHide is the fade-out.
         */
        none, startShow, endShow, startHide
    }
    //显示状态的标识记录
    public ShowState showState = ShowState.none;
    //显示动画，刚开始显示的动画
    public AnimatorSet showAnimator;
    /**
     * Fades the whole layout out; started by handler message 1, and its end returns the state to
     * none.
     */
    public ObjectAnimator hideAnimator;

    //当前显示的连送礼物（也是比较重要）
    public GiftLevelAdapter curMsg;
    //显示的礼物队列（重要）
    public LinkedList<GiftLevelAdapter> msgQueue = new LinkedList<>();

    //礼物上的动画数字
    public ComboNumberLayout numberLayout;

    //连送的显示背景
    public ImageView bgImage;

    //升级动画的图片
    public ImageView levelUpImage;
    //临时变量，记录最后的等级
    public int lastLevel;
    //升级的动画
    public AnimationDrawable levelUpDrawable;
    /**
     * Frame animation flashed behind the combo number; handler message 3 stops it and hides its
     * image.
     */
    public AnimationDrawable numberDrawable;
    public ImageView numberAniImage;

    //队列刷新数据用到的属性
    public Handler handler;
    /**
     * Comes from the showAni layout attribute (default true); isAnimationEnabled also requires the
     * app-wide gift effects flag.
     */
    public boolean showAnimation;
    //连送时，生命周期同步的锁
    public Object lock = new Object();
    //生命周期相关的操作
    public LayoutListener listener;

    public GiftComboLayout(Context context) {
        super(context);
        this.context = context;
    }

    public GiftComboLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftComboLayout);
        showAnimation = typedArray.getBoolean(R.styleable.GiftComboLayout_showAni, true);
        DebugLogger.verbose(TAG, "combo ani get from layout " + showAnimation);
        typedArray.recycle();

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.kk_room_chat_combo_gift, this);
        contentText = findViewById(R.id.content);
        winLayout = findViewById(R.id.win);
        bgImage = findViewById(R.id.combo_layout_bg);
        levelUpImage = findViewById(R.id.level_up_ani);
        levelUpImage.setVisibility(INVISIBLE);
        numberLayout = findViewById(R.id.combo_number);

        numberLayout.setCanShowAni(showAnimation);
        numberAniImage = findViewById(R.id.combo_number_ani);

        // Messages are handled on the main thread, so the delayed steps can start animators and
        // change views.
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1 is posted with a delay by scheduleHide and showNext; each repost
                    // replaces the pending one, pushing the fade back for every new combo.
                    case 1:
                        hideAnimator.start();
                        break;
                    // Announces curMsg to the listener, which must be set by then, and tries the
                    // queue head again; this is how queued combos keep draining.
                    case 2:
                        listener.onMsgReady(GiftComboLayout.this, curMsg);
                        if (msgQueue.size() > 0) {
                            showNext();
                        }
                        break;
                    // Posted by playNumberAnim for when the flash's last frame is due.
                    case 3:
                        numberDrawable.stop();
                        numberAniImage.setVisibility(INVISIBLE);
                        break;
                }
            }
        };

    }


    //创建显示的视图
    public final GiftLevelAdapter.GiftViewHolder createViews() {
        // valueText and contentText are the same R.id.content view, and comboLayout and winLayout
        // are the same views held by numberLayout and winLayout.
        GiftLevelAdapter.GiftViewHolder views = new GiftLevelAdapter.GiftViewHolder();
        views.nameText = (TextView) this.findViewById(R.id.name);
        views.valueText = (TextView) this.findViewById(R.id.content);
        views.badgeIcon = (ImageView) this.findViewById(R.id.gift);
        views.avatar = (CircleImageView) findViewById(R.id.avatar);
        views.comboLayout = (ComboNumberLayout) findViewById(R.id.combo_number);
        views.winLayout = (GiftWinXLayout) findViewById(R.id.win);

        views.levelIconA = (ImageView) this.findViewById(R.id.user_identify_1);
        views.levelIconB = (ImageView) this.findViewById(R.id.user_identify_2);
        views.levelIconC = (ImageView) this.findViewById(R.id.user_identify_3);
        views.levelIconD = (ImageView) this.findViewById(R.id.user_identify_4);
        return views;
    }

    public boolean isIdle() {
        return ShowState.none.equals(showState);
    }

    /**
     * True when the current message or any queued one matches the sender according to matchesUser.
     */
    public boolean containsMsg(String srcNickname, int srcAppId, int beitaAppid) {
        if (curMsg != null && curMsg.matchesUser(srcNickname, srcAppId, beitaAppid)) {
            return true;
        }
        for (int i = 0; i < msgQueue.size(); i++) {
            if (msgQueue.get(i).matchesUser(srcNickname, srcAppId, beitaAppid)) {
                return true;
            }
        }
        return false;
    }

    public final ValueAnimator scheduleHide() {
        // Restores full opacity, since a finished fade leaves alpha at 0.
        setAlpha(1.0f);
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ignored after a cancel; otherwise resets the banner to idle, detaches the
                    // click handlers, resets the per-count and tries the next queued message,
                    // which can start a new slide-in.
                    synchronized (lock) {
                        if (canceled) {
                            return;
                        }
                        DebugLogger.verbose(TAG, "===719combo hideEnd");

                        showState = ShowState.none;
                        views.avatar.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));
                        views.nameText.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));

                        numberLayout.setPerCount(1);
                        numberLayout.setVisibility(GONE);

                        views.avatar.setVisibility(GONE);
                        views.nameText.setVisibility(GONE);

                        showNext();
                        // If messages remain after showNext, message 2 keeps pulling from the
                        // queue.
                        if (msgQueue != null && !msgQueue.isEmpty()) {
                            handler.sendEmptyMessage(2);
                        }
                        listener.onHideEnd(GiftComboLayout.this);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    synchronized (lock) {
                        showState = ShowState.startHide;
                    }
                }
            });
        }
        handler.removeMessages(1);
        // The fade starts after the number animation for the current level count plus 1600 ms; a
        // 400 ms number animation hides the banner 2000 ms later. Removing message 1 first means
        // only the latest schedule counts.
        handler.sendEmptyMessageDelayed(1, ComboNumberLayout.getAnimationDuration(curMsg.getLevelCount()) + 1000 + 600);
        return hideAnimator;
    }

    @NonNull
    public final AnimatorSet buildShowAnimator() {
        contentText.clearAnimation();
        setAlpha(1.0f);
        // Built once and reused for every message, so its callbacks read curMsg and the other
        // fields at run time.
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            // Slides in from a full screen width off to the left, overshooting to 10 px over 600
            // ms.
            ObjectAnimator next = ObjectAnimator.ofFloat(GiftComboLayout.this, "translationX", -Global.screenWidth, 10);
            next.setDuration(600);

            ObjectAnimator back = ObjectAnimator.ofFloat(GiftComboLayout.this, "translationX", 10,
                    0);
            back.setInterpolator(new BounceInterpolator());
            back.setDuration(300);

            showAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    synchronized (lock) {
                        showState = ShowState.startShow;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the slide-in: start the level-up frames if prepareLevelUp loaded them,
                    // mark the banner shown, announce it through message 2 and schedule the fade.
                    synchronized (lock) {
                        if (canceled) {
                            return;
                        }
                        DebugLogger.verbose(TAG, "97=== endShow");
                        if (prepareLevelUp()) {
                            DebugLogger.verbose(TAG, "97=== lvup start");
                            levelUpDrawable.start();
                        }

                        numberLayout.refreshPerCount();
                        showState = ShowState.endShow;
                        handler.sendEmptyMessage(2);
                        scheduleHide();
                    }
                }
            });

            // The number animation and the 300 ms bounce from 10 px back to 0 run together once
            // the slide-in finishes.
            showAnimator.play(numberLayout.getAnimator()).with(back).after(next);
        }

        return showAnimator;
    }

    public boolean isAnimationEnabled() {
        boolean result = showAnimation;
        if (result) {
            result = AppSetting.getInstance().giftEffectsFlag;
        }
        DebugLogger.verbose(TAG, "combo ani = " + result);
        return result;
    }

    //显示队列中的下一条礼物
    public void showNext() {
        if (msgQueue.size() == 0) return;
        setVisibility(VISIBLE);
        synchronized (lock) {
            GiftLevelAdapter msg = msgQueue.peek();
            if (msg == null) {
                return;
            }
            DebugLogger.verbose(TAG, "97===  isCombo " + msg.canDisplay(curMsg));
            // True when the head message can be shown as a continuation of curMsg, as canDisplay
            // decides.
            boolean isCombo = msg.canDisplay(curMsg);
            // While sliding in or fading out the message stays queued; the show end (through
            // message 2) and the hide end call showNext again.
            if (showState.equals(ShowState.startHide) || showState.equals(ShowState.startShow)) {
                DebugLogger.verbose(TAG, "97=== wait ani done");
                return;
            }
            // A visible banner takes only messages that continue its combo; anything else waits
            // for the fade to finish.
            if (showState.equals(ShowState.endShow) && !isCombo) {
                return;
            }
            curMsg = msg;
            numberLayout.setComboNumberVisible(!curMsg.active);
            DebugLogger.verbose(TAG, "isGiftWin mCurMsg=" + ((GiftWinItem) curMsg).hitId);
            // A combo continuation is rebound into the existing views, replays the number and
            // level-up effects, leaves the queue, is announced 250 ms later and pushes the fade
            // back again.
            if (showState.equals(ShowState.endShow)) {
                //如果当前状态是经过动画强制处理的显示将直接显示出来
                if (isCombo) {
                    if (views == null)
                        views = createViews();
                    curMsg.bind(views);
                    numberLayout.showAnimation();
                    playLevelUp();
                    setBackgroundByLevelUp(curMsg);
                    DebugLogger.verbose(TAG, "97=== combo number");
                    msgQueue.remove(msg);
                    handler.sendEmptyMessageDelayed(2, 50 + 200);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, ComboNumberLayout.getAnimationDuration(msg.getLevelCount()) + 1000 + 600);
                }
            } else if (showState.equals(ShowState.none)) {
                //不是动画状态要线执行动画
                showState = ShowState.startShow;
                // The state is already startShow before the animator starts, so messages added in
                // the meantime stay queued.
                if (views == null)
                    views = createViews();
                curMsg.bind(views);
                DebugLogger.verbose(TAG, "97=== start show");
                msgQueue.remove(msg);

                numberLayout.setVisibility(GONE);

                setBackgroundByLevelUp(curMsg);

                buildShowAnimator().start();
            }
        }
    }

    private void setBackgroundByLevelUp(GiftLevelAdapter msg) {
        int lv = msg.getLevel();
        DebugLogger.debug(TAG, "setBackgroundByLevelUp lv = " + lv + " mLastLv = " + lastLevel + " msg.isScrawlGift = " + msg.active);
        // Levels above 5 share background 5, so level 7 loads kk_combo_layout_bg_5. A doodle
        // message always gets the doodle background and stores -1, forcing the next normal message
        // to reload; otherwise the drawable is reloaded only when the level changes.
        if (lv > 5) lv = 5;
        if (msg.active) {
            lastLevel = -1;
            Drawable drawableByName = ResourceUtils.getDrawableByName("kk_combo_layout_bg_doodle");
            bgImage.setImageDrawable(drawableByName);
        } else if (lastLevel != lv) {
            lastLevel = lv;
            Drawable drawableByName = ResourceUtils.getDrawableByName("kk_combo_layout_bg_" + lv);
            bgImage.setImageDrawable(drawableByName);
        }
    }

    public final boolean prepareLevelUp() {
        // Returns false with no effect when animations are off; otherwise it also runs
        // playNumberAnim, and returns true only for a flagged message with level 1 to 5, after
        // loading kk_combo_level_up_<level> into levelUpImage.
        if (!isAnimationEnabled()) return false;
        playNumberAnim();
        DebugLogger.verbose(TAG, "combo is level up=" + curMsg.isFlagSet());
        if (!curMsg.isFlagSet()) {
            levelUpImage.setVisibility(GONE);
            return false;
        }
        if (curMsg.getLevel() >= 1 && curMsg.getLevel() < 6) {
            if (levelUpImage != null) {
                int level = curMsg.getLevel();
                try {
                    levelUpDrawable = (AnimationDrawable) ResourceUtils.getDrawableByName("kk_combo_level_up_" + level);
                    levelUpImage.setVisibility(VISIBLE);
                    levelUpImage.setImageDrawable(levelUpDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    public final void playLevelUp() {
        if (prepareLevelUp())
            levelUpDrawable.start();
    }


    public void setListener(LayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Drops every pending handler step (fade, announce, flash stop) and all queued messages, but
     * leaves showState and curMsg unchanged.
     */
    public void clearAll() {
        handler.removeCallbacksAndMessages(null);
        msgQueue.clear();
    }

    /**
     * Forces the idle state and hides the layout without cancelling running animators.
     */
    public void reset() {
        showState = ShowState.none;
        setVisibility(GONE);
    }

    public void setWin(int winCoin) {
        winLayout.setWinAmount(winCoin).showAndFade();
    }

    //播放数字动画
    public final void playNumberAnim() {
        if (!isAnimationEnabled()) return;
        DebugLogger.verbose(TAG, "97=== number flow levelup=" + curMsg.getLevel());
        // Level 0 or below does nothing; level 6 and up still reports onLevelUp but gets no number
        // flash.
        if (curMsg.getLevel() < 1) return;
        final int level = curMsg.getLevel();
        if (listener != null)
            listener.onLevelUp(level);
        if (level >= 6) return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) numberAniImage.getLayoutParams();
        // The flash image is 220 dp for levels 4 and 5 and 110 dp below that.
        int size = Util.dpToPx(context, 220);
        if (level < 4) {
            size = Util.dpToPx(context, 110);
        }
        layoutParams.width = size;
        layoutParams.height = size;
        // Centres the flash on the number: with size 330 px, number width 90 and number right 20
        // the margin is -(240)/2 + 20 = -100. The cast needs a RelativeLayout parent.
        layoutParams.rightMargin = -(size - numberLayout.getNumWidth()) / 2 + numberLayout.getNumRight();
        numberAniImage.setLayoutParams(layoutParams);

        if (numberAniImage != null) {
            // A flagged message, or a flash image that is not on screen, stops the current flash
            // so a new one for this level can start below.
            if (curMsg.isFlagSet() || !numberAniImage.isShown()) {
                if (numberDrawable != null) {
                    numberDrawable.stop();
                }
            }

            if (numberDrawable == null || !numberDrawable.isRunning()) {
                numberDrawable = (AnimationDrawable) ResourceUtils.getDrawableByName("kk_combo_number_bg_level_" + level);
                int duration = 50;
                int count = numberDrawable.getNumberOfFrames();
                numberAniImage.setBackgroundDrawable(numberDrawable);
                numberAniImage.setVisibility(VISIBLE);
                numberDrawable.start();
                handler.removeMessages(3);
                // Hides the flash when its last frame is due, assuming 50 ms per frame: 12 frames
                // give 550 ms.
                handler.sendEmptyMessageDelayed(3, (count - 1) * duration);
            }

        }
    }

    public boolean addMsg(GiftLevelAdapter adapter) {
        try {
            // Goes straight to showNext when nothing is current or the banner is idle; otherwise
            // the message is inserted by priority and false is returned whatever insertByPriority
            // does. Exceptions are swallowed and give false.
            if (curMsg == null || showState.equals(ShowState.none)) {
                msgQueue.add(adapter);
                showNext();
                return true;
            } else {
               insertByPriority(adapter);
               return false;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public boolean insertByPriority(GiftLevelAdapter adapter) {
        try {
            // Keeps the queue in descending baseLevel: the new message goes before the first
            // queued one with a lower baseLevel, so [5, 3, 1] plus 4 gives [5, 4, 3, 1]. With an
            // empty queue it goes first only if it outranks curMsg; failing both, it is appended
            // only if curMsg.canDisplay accepts it, and is otherwise dropped with false.
            if (msgQueue.size() > 0) {
                for (int i = 0; i < msgQueue.size(); i++) {
                    if (adapter.baseLevel > msgQueue.get(i).baseLevel) {
                        msgQueue.add(i, adapter);
                        showNext();
                        return true;
                    }
                }
            } else {
                if (adapter.baseLevel > curMsg.baseLevel) {
                    msgQueue.add(0, adapter);
                    showNext();
                    return true;
                }
            }

            if (curMsg.canDisplay(adapter)) {
                msgQueue.add(adapter);
                showNext();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    public interface LayoutListener {
        boolean onMsgReady(GiftComboLayout v, GiftLevelAdapter adapter);

        void onLevelUp(int level);

        void onHideEnd(GiftComboLayout v);
    }


    /**
     * Lets onAnimationEnd ignore cancels: Android calls end after cancel, and the flag is cleared
     * at the next start, so any override of onAnimationStart must call super.
     */
    public static abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
        public boolean canceled = false;

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {
            canceled = false;
        }
    }
}
