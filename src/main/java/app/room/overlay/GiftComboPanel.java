/*
 * An abstract room overlay that sends gifts as socket messages and, after a cheap or stock gift is
 * sent, shows a combo button that resends the same gift and count on each tap until the button's
 * countdown ends. doSendGift records the target and the last gift, count and price, then
 * showContinueGift inflates the combo view once and wires the button. When the button finishes,
 * the accumulated cost can trigger one extra request before the view fades out. UI steps are
 * queued through GiftComboHandler, which holds the panel weakly and switches on message codes.
 * Shared state sits in the GiftSession singleton and the static recentMembers list, and edits to
 * the session member list lock on the class object.
 */
package app.room.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.struct.GiftDoodle;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.widget.RoundProgressBar;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.GiftComboManager;
import com.galmeto.meshow.room.widget.ComboNumberLayout;
import com.galmeto.meshow.room.widget.GiftComboBtn;

import app.common.AppSetting;
import app.common.util.RoomUiCallback;
import app.gift.cache.GiftCategory;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.popup.RoomPopupManager;
import app.resource.TaskState;
import app.resource.PkScore;
import app.room.ComboState;
import app.room.ProgressController;
import app.error2.RoomDialogs;
import app.chat.message.GiftWinItem;
import app.room.popup.GiftPanel;
import app.socket.message.MessageFactory;
import app.room.parser.StockGiftUpdate;
import app.user.UserConfig;
import android.animation.AnimatorListenerAdapter;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Of the network and online-state callbacks, only onDisconnect does any work; onConnect, online,
 * offline and onNetworkChanged are empty. Subclasses must supply showGiftPanel(int), which every
 * panel-opening handler code ends in.
 */
public abstract class GiftComboPanel extends BaseRoomOverlay implements RoomEventListener.NetworkListener, RoomEventListener.OnlineStateListener {
    /**
     * Used as the debug log tag through getTag() inside the combo button listener.
     */
    public static final String TAG = "z6";

    /**
     * The handler message codes are SHOW_GIFT_INFO=1, HIDE_GIFT=2, SHOW_GIFT_PANEL=3,
     * SHOW_GIFT_PANEL+1=4, DISMISS=5, ERROR=6, SWITCH_TYPE=7 and SHOW_GIFT_PANEL+5=8. They must
     * stay distinct, because they are case labels in one switch and a duplicate value will not
     * compile.
     */
    private static final int DISMISS = 5;
    private static final int SHOW_GIFT_INFO = 1;
    private static final int SHOW_GIFT_PANEL = 3;
    public Context context;
    public View parentView;
    public RoomPanelCallback panelListener;
    public RoomPopupManager popupWindow;
    public Dialog dialog;
    /**
     * Created first in initialize, because most methods here post to it. It keeps only a weak
     * reference back to this panel.
     */
    public GiftComboHandler handler;

    /**
     * Read in the combo button's onFinish through getRunWay(), where any run-way info it holds is
     * passed to panelListener.bindInfo.
     */
    public ComboState comboState;

    /**
     * Consumed by hideGiftView, which clears it and then opens the gift panel once with the given
     * transition.
     */
    public boolean pendingHide = false;

    public View giftView;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public boolean hideRequested = false;

    public GiftComboBtn comboButton;
    public ImageView giftImage;

    public ProgressController progressController;
    public LinearLayout keyboardLayout;
    public EditText inputText;
    public RoundProgressBar progressBar;
    public Button sendButton;

    /**
     * Running count of gifts in the current combo. doSendGift adds the first count, each combo tap
     * adds lastCount, and onFinish resets it to 0 after the run-way cost check.
     */
    public int totalCount = 0;
    public GiftComboManager comboManager;

    public long roomUserId;
    public int roomSource;
    public RoomUiCallback messageSender;

    /**
     * Threshold compared with backupGift price times totalCount in onFinish. For example, price
     * 1000 and totalCount 50 give 50000, which reaches the threshold and sends the extra request.
     */
    public long minRunWayPrice = 50000L;

    /**
     * A value of -1 means no pending index. Handler code 4 copies a non-negative value into
     * GiftSession.currentIndex, opens the panel and resets it to -1.
     */
    public int pendingIndex = -1;

    public RoomInfo roomInfo;
    /**
     * True between beforeNewRoom and onNewRoom, and onReceiveGift drops every incoming gift while
     * it is set.
     */
    public boolean roomSwitching = false;

    /**
     * These three fields are written by doSendGift. Combo taps resend lastGiftId with lastCount,
     * so a combo repeats the exact id and count of the last panel send, not the current selection.
     */
    public long lastTotalPrice;
    public int lastGiftId;
    public int lastCount;

    /**
     * All setup is in initialize, which is final and can be rerun with new arguments.
     */
    public GiftComboPanel(Context context, View view,
                          RoomPanelCallback panelListener,
                          RoomPopupManager popupWindow,
                          Dialog dialog2, long userId,
                          int source, RoomUiCallback callback) {
        initialize(context, view, panelListener, popupWindow, dialog2,
                userId, source, callback);
    }

    /**
     * These static accessors give the handler and the anonymous listeners access to panel state.
     * This one returns canSend(), which is AppSetting.needLogin(), so the handler treats a true
     * result as "not ready to show the panel".
     */
    public static boolean isSendEnabled(GiftComboPanel panel) {
        return panel.canSend();
    }

    /**
     * Both animations are loaded from the first context. initialize passes the same non-null
     * context as both arguments.
     */
    private void loadFadeAnimations(Context parent, Context context) {
        fadeInAnimation = AnimationUtils.loadAnimation(parent, R.anim.kk_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(parent, R.anim.kk_fade_out);
    }

    /**
     * Always returns false. onResumeCombo and onStartCombo call it and discard the result.
     */
    public final boolean shouldShowTip() {
        return false;
    }

    public static Dialog getDialog(GiftComboPanel panel) {
        return panel.dialog;
    }

    public static Dialog setDialog(GiftComboPanel panel, Dialog dialog) {
        panel.dialog = dialog;
        return dialog;
    }

    public static void stopEffectsFor(GiftComboPanel panel) {
        panel.stopEffects();
    }

    public static void startAnimationsFor(GiftComboPanel panel) {
        panel.startAnimations();
    }

    public static int getComboCount(GiftComboPanel panel) {
        return panel.lastCount;
    }

    public static int getLastGiftId(GiftComboPanel panel) {
        return panel.lastGiftId;
    }

    public static int getTotalCount(GiftComboPanel panel) {
        return panel.totalCount;
    }

    public static int setTotalCount(GiftComboPanel panel, int value) {
        panel.totalCount = value;
        return value;
    }

    public static String getTag() {
        return TAG;
    }

    public static GiftComboBtn getComboButton(GiftComboPanel panel) {
        return panel.comboButton;
    }

    public static long getMinRunWay(GiftComboPanel panel) {
        return panel.minRunWayPrice;
    }

    /**
     * Sets 250 ms on the field itself, whatever animation is passed in. showContinueGift calls it
     * before each possible fade-in.
     */
    private void resetFadeInDuration(Animation anim) {
        fadeInAnimation.setDuration(250L);
    }

    /**
     * The end listener is attached after startAnimation, and each call replaces the previous
     * listener. When the fade-in ends, panelListener.update() runs if a callback is set.
     */
    private void startFadeIn(Animation anim) {
        giftView.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                if (panelListener != null) {
                    panelListener.update();
                }
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }
        });
    }

    /**
     * Creates the controller and the listener lazily, once each, and reattaches the same listener
     * on every call. A refresh only reaches the gift panel's tabs while the popup is showing and
     * hosts a GiftPanel.
     */
    public final void initProgressListener() {
        if (progressController == null) {
            progressController = new ProgressController(messageSender);
        }

        if (listener == null) {
            listener = new ProgressController.ProgressListener() {
                @Override
                public void onProgressFresh() {
                    if (popupWindow != null
                            && popupWindow.isShowing()
                            && popupWindow.getHost() instanceof GiftPanel) {
                        ((GiftPanel) popupWindow.getHost()).refreshTabs();
                    }
                }
            };
        }

        progressController.setOnProgressFreshListener(listener);
    }

    public ValueAnimator scaleAnimator;

    /**
     * The int range 0..520 over 520 ms with a linear interpolator makes the animated value roughly
     * the elapsed milliseconds, which applyScale maps to keyframes. Both end and cancel restore
     * scale 1.0, so a bounce cut short by stopEffects does not leave the gift view shrunk or
     * enlarged.
     */
    public final void initScaleAnimator() {
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofInt(0, 520).setDuration(520L);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(animation -> applyScale(animation));
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (giftView != null) {
                        giftView.setScaleX(1.0f);
                        giftView.setScaleY(1.0f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (giftView != null) {
                        giftView.setScaleX(1.0f);
                        giftView.setScaleY(1.0f);
                    }
                }
            });
        }
    }

    // Bounce keyframes: shrink, grow, shrink, grow, settle back to 1.0
    private void applyScale(ValueAnimator animator) {
        // Each segment interpolates linearly between its end scales, so the curve is continuous:
        // 1.0 at 0, 0.8 at 120, 1.2 at 240, 0.9 at 360, 1.1 at 440 and 1.0 at 520. For example,
        // progress 180 gives 0.8 + 0.4*60/120 = 1.0, and progress 300 gives 1.2 - 0.3*60/120 =
        // 1.05.
        int progress = (int) animator.getAnimatedValue();
        float scale;

        if (progress < 120) {
            scale = 1.0f - (0.2f * progress / 120);
        } else if (progress < 240) {
            scale = 0.8f + (0.4f * (progress - 120) / 120);
        } else if (progress < 360) {
            scale = 1.2f - (0.3f * (progress - 240) / 120);
        } else if (progress < 440) {
            scale = 0.9f + (0.2f * (progress - 360) / 80);
        } else {
            scale = 1.1f - (0.1f * (progress - 440) / 80);
        }

        if (giftView != null) {
            giftView.setScaleX(scale);
            giftView.setScaleY(scale);
        }
    }

    public SoundPool soundPool;
    public AudioManager audioManager;
    public int soundId;
    public int streamId;

    /**
     * The pool is built and the tap sound loaded only once, and only when a context exists. It
     * allows up to 5 simultaneous streams on the music stream, and soundId is kept for playSoundAt
     * and unloaded in destroy.
     */
    public final void initSoundPool() {
        if (context == null) return;
        if (soundPool == null) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
            soundId = soundPool.load(context, R.raw.gift_btn_sound, 1);
        }
    }

    /**
     * Plays at a volume equal to the device's current music-volume ratio, so the tap sound follows
     * the user's media volume setting.
     */
    public final void playSound() {
        initSoundPool();
        float vol = getVolume();
        EmptyUtil.ifNotEmpty(soundPool, sp -> playSoundAt(vol, sp));
    }

    /**
     * Returns current/max music volume, for example 7 of 15 gives about 0.467. Without a context
     * it returns full volume 1.0, and the AudioManager is fetched once and cached.
     */
    public final float getVolume() {
        if (context == null) return 1.0f;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * stopEffects runs before start, so a bounce already running is cancelled and its scale reset,
     * and the previous sound stream is stopped. Rapid taps therefore restart the effect instead of
     * overlapping it.
     */
    public final void startAnimations() {
        initScaleAnimator();
        stopEffects();
        scaleAnimator.start();
        playSound();
    }

    /**
     * A cancel only happens while the bounce is running; the animator's cancel listener then
     * resets the scale to 1.0.
     */
    public final void stopEffects() {
        if (scaleAnimator != null) {
            if (scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
            }
        }
        stopSound();
    }

    /**
     * Plays through the soundPool field, not the passed pool, with priority 0, no loop and rate
     * 1.0. The returned stream id is stored so stopSound can stop it.
     */
    private void playSoundAt(float vol, SoundPool sp) {
        streamId = soundPool.play(soundId, vol, vol, 0, 0, 1.0f);
    }

    public ComboState getRunWay() {
        return comboState;
    }

    /**
     * A stream id of 0 means nothing is playing, because SoundPool.play returns 0 when it fails,
     * so only positive ids are stopped.
     */
    public final void stopSound() {
        if (soundPool != null && streamId > 0) {
            soundPool.stop(streamId);
        }
    }

    /**
     * Returns AppSetting.needLogin(), so this reads true when login is still needed.
     */
    public final boolean canSend() {
        return AppSetting.getInstance().needLogin();
    }

    /**
     * Records the member as the chosen target, then opens the gift panel in mode 0 through the
     * handler.
     */
    public void addRecentById(long userId, String nickName, String portraitUrl) {
        recordSentMember(new RoomMember(userId, nickName, portraitUrl));
        if (handler != null) {
            handler.sendEmptyMessage(SHOW_GIFT_PANEL);
        }
    }

    /**
     * Clears isByChoiceSend on every session member, marks this member, and stores a clone as
     * selfMember. It then moves the member to the end of both the session list and recentMembers,
     * removing any equal entry first, so each list has no duplicate of it and ends with the latest
     * target. Matching relies on RoomMember.equals.
     */
    public void recordSentMember(RoomMember member) {
        clearChoiceFlags();
        member.isByChoiceSend = true;
        member.isHistorySend = true;
        GiftSession.getInstance().selfMember = member.clone();

        synchronized (GiftComboPanel.class) {
            if (GiftSession.getInstance().members.contains(member)) {
                GiftSession.getInstance().members.remove(member);
            }
            GiftSession.getInstance().members.add(member);
        }
        if (recentMembers.contains(member)) {
            recentMembers.remove(member);
        }
        recentMembers.add(member);
    }

    /**
     * Locks on the class object, like the other edits of the shared session member list.
     */
    public void clearChoiceFlags() {
        synchronized (GiftComboPanel.class) {
            if (GiftSession.getInstance().members != null) {
                for (int i = 0; i < GiftSession.getInstance().members.size(); i++) {
                    GiftSession.getInstance().members.get(i).isByChoiceSend = false;
                }
            }
        }
    }

    /**
     * Moves the member to the end of the session list only. recentMembers and the choice flags are
     * left unchanged.
     */
    public void addToRecent(RoomMember member) {
        synchronized (GiftComboPanel.class) {
            if (GiftSession.getInstance().members.contains(member)) {
                GiftSession.getInstance().members.remove(member);
            }
            GiftSession.getInstance().members.add(member);
        }
    }

    /**
     * Stops the progress controller and drops all session, recent-member and record state.
     * recentMembers is static, so this clears it for every panel instance.
     */
    @Override
    public void onExitRoom() {
        if (progressController != null) {
            progressController.stop();
        }
        GiftSession.getInstance().reset();
        recentMembers.clear();
        giftRecord = null;
    }

    /**
     * Static, so it is shared by all panel instances and outlives any one of them until onExitRoom
     * clears it.
     */
    public static ArrayList<RoomMember> recentMembers = new ArrayList<>();

    /**
     * The handler is created before anything can post, fade animations load only when the context
     * is non-null, and the session is reset last. createComboManager is called here, so a subclass
     * override runs while the object is still being built.
     */
    public final void initialize(Context context, View view, RoomPanelCallback panelListener,
                               RoomPopupManager popupWindow,
                               Dialog dialog, long userId, int source, RoomUiCallback callback) {
        handler = new GiftComboHandler(this);
        this.context = context;
        this.parentView = view;
        this.panelListener = panelListener;
        this.popupWindow = popupWindow;
        this.dialog = dialog;

        this.roomUserId = userId;
        this.roomSource = source;
        this.messageSender = callback;

        EmptyUtil.ifNotEmpty(context, c -> loadFadeAnimations(context, c));

        comboState = new ComboState();

        initProgressListener();

        comboManager = createComboManager();

        GiftSession.getInstance().reset();
    }

    /**
     * Overridable factory; the orientation flag comes from the base overlay's isHoritation().
     */
    public GiftComboManager createComboManager() {
        return new GiftComboManager(context, parentView, isHoritation());
    }

    /**
     * Always dismisses the popup first. It stops if panelListener.canShow() is true, and otherwise
     * records a page statistic only when Util.isAllowed passes for this room.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();

            if (panelListener != null && panelListener.canShow()) {
                return;
            }

            if (Util.isAllowed(context, roomUserId)) {
                StatRemarkReporter.insertPageWithContext(context, "309", "30906");
            }
        }
    };

    /**
     * Sets showCombo only when there are no doodles, so a send with doodles never brings up the
     * combo button.
     */
    public GiftPanel.OnGiftSendListener createGiftListener() {
        return (gift, targetMember, count, doodles) ->
                sendGiftFromPanel(gift, targetMember, count, doodles);

    }

    private void sendGiftFromPanel(Gift gift, RoomMember targetMember, int count,
                                   List<GiftDoodle> doodles) {
        doSendGift(gift, targetMember, count, doodles == null || doodles.isEmpty(), doodles);
    }

    /**
     * Expects GiftSession.selfMember to be set. The target overwrites selfMember and is moved to
     * the end of the session list as a history send. A target id of 0 falls back to the room
     * owner, and a non-null doodle list, even an empty one, selects the doodle builder. The combo
     * button appears only if currentGift is set, showCombo is true, and the gift is stock or the
     * total is at most the combo price limit. For example, price 100 times count 10 gives 1000,
     * which under a limit of 5000 shows the combo.
     */
    public void doSendGift(Gift gift, RoomMember targetMember, int count, boolean showCombo,
                           List<GiftDoodle> doodles) {
        if (panelListener != null && panelListener.canShow()) {
            return;
        }
        if (gift == null) {
            return;
        }
        if (panelListener == null) {
            return;
        }
        long price = gift.getPrice();
        long countLong = count;
        // a negative product means the price overflowed
        if (price * countLong < 0L) {
            Util.showToastById(R.string.kk_not_enough_money);
            return;
        }
        copyProfile(GiftSession.getInstance().selfMember, targetMember);
        GiftSession.getInstance().selfMember.isHistorySend = true;
        RoomMember recent = new RoomMember(GiftSession.getInstance().selfMember.getUserId(),
                GiftSession.getInstance().selfMember.getNickName(),
                GiftSession.getInstance().selfMember.getPortrait256Url());
        recent.artistId = GiftSession.getInstance().selfMember.artistId;
        recent.isHistorySend = true;
        addToRecent(recent);
        int giftId = gift.getId();
        // A user id of 0 means no specific target, so the gift goes to the room owner.
        long targetId = targetMember.getUserId() == 0L ? roomUserId : targetMember.getUserId();
        if (doodles != null) {
            sendGiftDoodle(giftId, targetId, count, gift instanceof StockGift, false,
                    targetMember.artistId, doodles);
        } else {
            sendGift(giftId, targetId, count, gift instanceof StockGift, false, targetMember.artistId);
        }
        // Computed after the send and used only for the combo-limit check below and as the
        // last-send record.
        lastTotalPrice = gift.getPrice() * countLong;
        lastGiftId = giftId;
        lastCount = count;
        // Starts or extends the combo total that onFinish later multiplies by the gift price.
        totalCount += count;
        Gift currentGift = GiftSession.getInstance().currentGift;
        if (currentGift == null) {
            return;
        }
        if ((currentGift instanceof StockGift
                || lastTotalPrice <= UserConfig.getInstance().getComboPriceLimit()) && showCombo) {
            showContinueGift();
        }
    }

    public void resetGiftPanel() {
        if (popupWindow != null && popupWindow.isShowing()
                && popupWindow.getHost() instanceof GiftPanel) {
            ((GiftPanel) popupWindow.getHost()).refreshCurrentTab();
        }
    }

    /**
     * Acts only when a light gift exists. It shows red icons on an open gift panel and queues
     * SHOW_GIFT_INFO with true, which sets auto-hide on the panel callback.
     */
    public void showGiftInfo() {
        if (GiftStore.getInstance().hasLightGift()) {
            if (popupWindow != null && popupWindow.isShowing()
                    && popupWindow.getHost() instanceof GiftPanel) {
                ((GiftPanel) popupWindow.getHost()).showRedIcons(true);
            }

            Message msg = handler.obtainMessage(SHOW_GIFT_INFO);
            msg.obj = true;
            handler.sendMessage(msg);
        }
    }

    /**
     * Pauses the controller, then refreshes the open gift panel's current tab so it shows the
     * paused state.
     */
    public void pauseProgress() {
        if (progressController != null) {
            progressController.pause();
        }

        if (popupWindow != null && popupWindow.isShowing()
                && popupWindow.getHost() instanceof GiftPanel) {
            ((GiftPanel) popupWindow.getHost()).refreshCurrentTab();
        }
    }

    /**
     * Posted to the handler, so setAutoHide(false) runs on the handler's looper thread even when
     * the disconnect is reported from elsewhere.
     */
    @Override
    public void onDisconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (panelListener != null) {
                    panelListener.setAutoHide(false);
                }
            }
        });
    }

    /**
     * Shows the open panel's content, then queues code 4. The handler reopens the panel at
     * pendingIndex only when needLogin() is false and an index is pending.
     */
    public void scheduleNextGift() {
        if (popupWindow != null && popupWindow.isShowing()
                && popupWindow.getHost() instanceof GiftPanel) {
            ((GiftPanel) popupWindow.getHost()).showContent();
        }

        handler.sendEmptyMessage(SHOW_GIFT_PANEL + 1);
    }

    /**
     * The type travels in arg1. The handler maps types 5, 8, 9, 10 and 11 to limit-dialog types
     * and ignores the rest.
     */
    public void sendTypeMessage(int messageType) {
        Message msg = handler.obtainMessage(SWITCH_TYPE);
        msg.arg1 = messageType;
        handler.sendMessage(msg);
    }

    private static final int SWITCH_TYPE = 7;

    /**
     * Sets roomSwitching before resetting, so gifts that arrive during the switch are dropped. It
     * cancels effects, resets the combo manager and clears the record and the session.
     */
    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        roomSwitching = true;
        stopEffects();
        if (comboManager != null) {
            comboManager.reset();
        }
        giftRecord = null;
        GiftSession.getInstance().reset();
    }

    /**
     * The 50 ms delay puts the match after work already queued on the handler.
     */
    public void postComboUpdate(final String userName, final int userId, final int giftCount) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                comboManager.matchGiftWin(userName, userId, giftCount);
            }
        }, 50L);
    }

    /**
     * Only affects a showing popup that hosts a GiftPanel, which is switched to its loading state.
     */
    public void pauseCombo() {
        if (popupWindow != null && popupWindow.isShowing()
                && popupWindow.getHost() instanceof GiftPanel) {
            ((GiftPanel) popupWindow.getHost()).showLoading();
        }
    }

    /**
     * DISMISS is queued, not run at once, so the popup closes on a later loop pass if the panel is
     * still reachable. The sound pool is unloaded, released and set to null, so a later playSound
     * would build a new one.
     */
    @Override
    public void destroy() {
        if (handler != null) {
            handler.sendEmptyMessage(DISMISS);
        }
        if (comboManager != null) {
            comboManager.destroy();
        }

        stopEffects();
        if (soundPool != null) {
            if (soundId > 0) {
                soundPool.unload(soundId);
            }
            soundPool.release();
            soundId = 0;
            soundPool = null;
        }
        if (audioManager != null) {
            audioManager = null;
        }

        GiftSession.getInstance().reset();
    }

    /**
     * Clamps an index past the end of the color table to the last color. For example, with 5
     * colors an index of 7 becomes 4.
     */
    public void updateProgress(int color, int progress) {
        if (color >= ComboNumberLayout.colors.length) {
            color = ComboNumberLayout.colors.length - 1;
        }

        if (progressBar != null) {
            progressBar.setCricleProgressColor(ComboNumberLayout.colors[color]);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Refreshes the open tab, then queues ERROR with the gift's name in a localized text. arg1
     * stays 0, so the handler shows only that text toast.
     */
    public void onGiftNotEnough(StockGiftUpdate giftUpdate) {
        if (popupWindow != null && popupWindow.isShowing()
                && popupWindow.getHost() instanceof GiftPanel) {
            ((GiftPanel) popupWindow.getHost()).refreshCurrentTab();
        }

        if (giftUpdate != null) {
            Message msg = handler.obtainMessage(ERROR);
            msg.obj = context.getString(
                    R.string.kk_room_gift_not_enough, giftUpdate.getGiftName());
            handler.sendMessage(msg);
        }
    }

    private static final int ERROR = 6;

    /**
     * Only when the gift panel is showing does it refresh the tab, and when comboDisplay is true
     * it also queues DISMISS to close it.
     */
    public void dismissGiftPanel(boolean comboDisplay) {
        if (popupWindow != null && popupWindow.isShowing()
                && popupWindow.getHost() instanceof GiftPanel) {
            ((GiftPanel) popupWindow.getHost()).refreshCurrentTab();
            if (comboDisplay) {
                handler.sendEmptyMessage(DISMISS);
            }
        }
    }

    /**
     * Walks from the end so that removing index i does not shift unvisited entries. For example,
     * with [a, b] where both are unsent, it removes b and then a, with none skipped.
     */
    public void removeUnsentMembers() {
        synchronized (GiftComboPanel.class) {
            if (GiftSession.getInstance().members != null && GiftSession.getInstance().members.size() > 0) {
                for (int i = GiftSession.getInstance().members.size() - 1; i >= 0; i--) {
                    if (GiftSession.getInstance().members.get(i) != null) {
                        if (!GiftSession.getInstance().members.get(i).isHistorySend) {
                            GiftSession.getInstance().members.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * This method and sendGift go through the same builder; sendGift passes null doodles. The
     * built text is handed to messageSender, which is set in initialize.
     */
    public void sendGiftDoodle(int giftId, long targetUserId, int giftCount, boolean isStockGift,
                               boolean isBackpack, long artistId, List<GiftDoodle> doodles) {
        String jsonArgs = MessageFactory.buildGiftWithDoodle(
                giftId, targetUserId, giftCount, isStockGift, isBackpack, artistId, doodles);
        messageSender.onMessage(jsonArgs);
    }

    public void sendGift(int giftId, long targetUserId, int giftCount, boolean isStockGift,
                         boolean isBackpack, long artistId) {
        String jsonArgs = MessageFactory.buildGiftWithDoodle(
                giftId, targetUserId, giftCount, isStockGift, isBackpack, artistId, null);
        messageSender.onMessage(jsonArgs);
    }

    /**
     * Gifts are dropped while a room switch is in progress. A combo gift closes any open popup.
     * With a gift record, the gift is skipped when its target matches a node's userId and that
     * node has no send time (sendTime <= 0) or the same send time. For example, a node with userId
     * 42 and sendTime 0 skips every gift to 42, while sendTime 900 skips only the one sent at 900.
     */
    public void onReceiveGift(GiftWinItem giftItem) {
        DebugLogger.verbose("hsw", "Receive Gift hitTimes=" + giftItem.position);
        if (roomSwitching) return;

        if (giftItem.isCombo()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        // Skip gifts whose target matches a recorded node
        if (giftRecord != null) {
            PkScore start = giftRecord.startNode;
            PkScore current = giftRecord.currentNode;

            boolean skipStart = false;
            boolean skipCurrent = false;

            if (start != null) {
                if (start.sendTime <= 0) {
                    if (start.userId == giftItem.targetUserId) skipStart = true;
                } else {
                    if (start.userId == giftItem.targetUserId
                            && start.sendTime == giftItem.sendTime) {
                        skipStart = true;
                    }
                }
            }
            if (current != null) {
                if (current.sendTime <= 0) {
                    if (current.userId == giftItem.targetUserId) skipCurrent = true;
                } else {
                    if (current.userId == giftItem.targetUserId
                            && current.sendTime == giftItem.sendTime) {
                        skipCurrent = true;
                    }
                }
            }

            if (skipStart || skipCurrent) {
                return;
            }
        }

        comboManager.addGift(giftItem);
    }

    /**
     * Modes used in this class are 0 for the normal open, 10000 from onResumeCombo, and the
     * transitions -1 and 1 passed through hideGiftView.
     */
    public abstract void showGiftPanel(int mode);

    /**
     * When the panel becomes visible with no light gift, it queues SHOW_GIFT_INFO with false,
     * which turns auto-hide off. showGiftInfo covers the opposite case.
     */
    @Override
    public void onShown(boolean isVisible) {
        super.onShown(isVisible);
        if (isVisible && !GiftStore.getInstance().hasLightGift()) {
            Message msg = handler.obtainMessage(SHOW_GIFT_INFO);
            msg.obj = false;
            handler.sendMessage(msg);
        }
    }

    /**
     * A non-final hook that lets combo taps be ignored; here it never blocks.
     */
    public boolean isBlocked() {
        return false;
    }

    /**
     * The combo view is inflated from its ViewStub only once, with a 2700 ms button countdown. Any
     * queued HIDE_GIFT is removed, so a pending hide cannot close a view that is being shown
     * again. The view, icon and a new button listener are set only when backupGift and selfMember
     * exist, but runAnimation runs in every case.
     */
    public final void showContinueGift() {
        if (this.giftView == null) {
            ((ViewStub) this.parentView.findViewById(R.id.stub_continue_gift)).inflate();

            this.giftView = this.parentView.findViewById(R.id.continue_gift_layout);
            this.comboButton = this.giftView.findViewById(R.id.gift_combo_btn);
            this.comboButton.setDuration(2700L).setFrontColor(
                    ResourceUtils.getColor(R.color.kk_ff00aa));

            this.progressBar = this.giftView.findViewById(R.id.gift_combo_propgress);
            this.giftImage = this.giftView.findViewById(R.id.gift);
        }

        this.handler.removeMessages(HIDE_GIFT);
        EmptyUtil.ifNotEmpty(fadeInAnimation, anim -> resetFadeInDuration(anim));

        if (GiftSession.getInstance().backupGift != null && GiftSession.getInstance().selfMember != null) {
            this.giftView.setVisibility(View.VISIBLE);
            this.giftView.clearAnimation();
            EmptyUtil.ifNotEmpty(fadeInAnimation, anim -> startFadeIn(anim));

            String iconUrl = GiftStore.getInstance().getIconUrl(GiftSession.getInstance().backupGift.getId());

            Glide.with(this.context.getApplicationContext()).load(iconUrl).into(this.giftImage);

            this.comboButton.setListener(new GiftComboBtn.ButtonListener() {
                @Override
                public void onStart() {
                }

                // Each tap bounces and plays the sound, then checks stock: the stock count must
                // cover lastCount, and when a special category exists the gift must still be in
                // its list. The overflow check from doSendGift is repeated, and the send is marked
                // as a backpack send. The tap then adds lastCount to totalCount and restarts the
                // countdown.
                @Override
                public void onClick() {
                    if (isBlocked()) {
                        return;
                    }
                    startAnimationsFor(GiftComboPanel.this);
                    // If getSpecialCategory() returns null, only the stock count check applies.
                    if (GiftSession.getInstance().backupGift instanceof StockGift) {
                        if (((StockGift) GiftSession.getInstance().backupGift).getGiftCount()
                                < getComboCount(GiftComboPanel.this)) {
                            Util.showToastById(R.string.kk_stock_gift_not_enough);
                            return;
                        }

                        GiftCategory stockCategory = GiftStore.getInstance().getSpecialCategory();
                        if (stockCategory != null) {
                            List<Gift> stockList = stockCategory.getGifts();
                            if (stockList == null) {
                                Util.showToastById(R.string.kk_stock_gift_not_enough);
                                return;
                            } else if (stockList.size() <= 0) {
                                Util.showToastById(R.string.kk_stock_gift_not_enough);
                                return;
                            } else {
                                boolean notFound = true;
                                for (Gift item : stockList) {
                                    if (item.getId() == GiftSession.getInstance().backupGift.getId()) {
                                        notFound = false;
                                        break;
                                    }
                                }
                                if (notFound) {
                                    Util.showToastById(R.string.kk_stock_gift_not_enough);
                                    return;
                                }
                            }
                        }
                    }

                    if (GiftSession.getInstance().backupGift.getPrice() * getComboCount(GiftComboPanel.this) < 0L) {
                        Util.showToastById(R.string.kk_not_enough_money);
                        return;
                    }

                    long targetId;
                    if (GiftSession.getInstance().selfMember.getUserId() == 0L) {
                        targetId = roomUserId;
                    } else {
                        targetId = GiftSession.getInstance().selfMember.getUserId();
                    }

                    // Sends lastGiftId rather than backupGift's id, together with lastCount, to
                    // selfMember, or to the room owner when selfMember's id is 0.
                    sendGift(getLastGiftId(GiftComboPanel.this), targetId,
                            getComboCount(GiftComboPanel.this),
                            GiftSession.getInstance().backupGift instanceof StockGift,
                            true, GiftSession.getInstance().selfMember.artistId);

                    setTotalCount(GiftComboPanel.this, getTotalCount(GiftComboPanel.this)
                            + getComboCount(GiftComboPanel.this));
                    DebugLogger.debug(getTag(), "mTotalCount->" + getTotalCount(GiftComboPanel.this));

                    getComboButton(GiftComboPanel.this).restart();
                }

                // Runs when the countdown ends. It passes any run-way info on, queues the
                // fade-out, sends the extra request if price times totalCount reaches
                // minRunWayPrice, then resets the total. For example, price 2000 and totalCount 30
                // give 60000, which is at least 50000, so the request is sent. Any exception in
                // these steps is caught and dropped.
                @Override
                public void onFinish() {
                    try {
                        if (getRunWay().hasRunWay()) {
                            if (panelListener != null) {
                                panelListener.bindInfo(getRunWay().getRunWayInfo());
                            }
                        }

                        handler.sendEmptyMessage(HIDE_GIFT);

                        DebugLogger.debug(getTag(), "mGift->" + GiftSession.getInstance().backupGift);
                        DebugLogger.debug(getTag(), "mMinRunWay->" + getMinRunWay(GiftComboPanel.this));

                        if (GiftSession.getInstance().backupGift != null) {
                            DebugLogger.debug(getTag(), "mGift.getPrice()->"
                                    + GiftSession.getInstance().backupGift.getPrice());

                            long totalCost = GiftSession.getInstance().backupGift.getPrice()
                                    * getTotalCount(GiftComboPanel.this);

                            DebugLogger.debug(getTag(), "totalPrice->" + totalCost);

                            if (totalCost >= getMinRunWay(GiftComboPanel.this)) {
                                messageSender.onMessage(MessageFactory.buildSendGiftRequest(
                                        roomInfo.getUserId(), GiftSession.getInstance().backupGift.getId()));
                            }

                            // The total is reset only when backupGift is set; otherwise it carries
                            // into the next combo.
                            setTotalCount(GiftComboPanel.this, 0);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        this.comboButton.runAnimation();
    }

    /**
     * Only request code 64 is handled. Because && binds tighter than ||, the self check reads as
     * (not mystery and id equals own id) or (mystery and id equals stealth id), so picking
     * yourself is ignored in either mode. Action 5 makes the picked user the target and opens the
     * panel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 64) {
            int action = data.getIntExtra("action", -1);
            long userId = data.getLongExtra("userid", -1L);
            String name = data.getStringExtra("name");
            boolean isMystery = data.getBooleanExtra("ismys", false);
            if (!isMystery && userId == AppSetting.getInstance().getUserId()
                    || isMystery && userId == AppSetting.getInstance().getStealthId()) {
                return;
            }
            if (panelListener != null && panelListener.canShow()) {
                return;
            }
            if (action == 5) {
                recordSentMember(new RoomMember(userId, name));
                if (handler != null) {
                    handler.sendEmptyMessage(SHOW_GIFT_PANEL);
                }
            }
        }
    }

    /**
     * Its start and current nodes filter incoming gifts in onReceiveGift and are added as members
     * in addRecordedMembers. It is cleared on room exit and before a new room.
     */
    public TaskState giftRecord;

    /**
     * Does nothing if either side is null. artistId is copied only when the source is a
     * RoomMember.
     */
    public void copyProfile(RoomMember dest, UserProfile src) {
        if (dest == null || src == null) return;
        dest.setUserId(src.getUserId());
        dest.setNickName(src.getNickName());
        dest.setPortrait256Url(src.getPortrait256Url());
        if (src instanceof RoomMember) {
            dest.artistId = ((RoomMember) src).artistId;
        }
    }

    /**
     * Adds the member only if absent, unlike addToRecent, which moves an existing one to the end.
     * selfMember is overwritten from the profile either way.
     */
    public void recordProfileMember(UserProfile profile) {
        synchronized (GiftComboPanel.class) {
            if (profile != null) {
                copyProfile(GiftSession.getInstance().selfMember, profile);
                RoomMember member = new RoomMember(profile.getUserId(),
                        profile.getNickName(), profile.getPortrait256Url());
                if (!GiftSession.getInstance().members.contains(member)) {
                    GiftSession.getInstance().members.add(member);
                }
            }
        }
    }

    /**
     * Does nothing without a member list or a record. Each non-null node becomes a member unless
     * an equal one is already listed.
     */
    public final void addRecordedMembers() {
        synchronized (GiftComboPanel.class) {
            if (GiftSession.getInstance().members == null || giftRecord == null) return;

            PkScore start = giftRecord.startNode;
            PkScore current = giftRecord.currentNode;

            if (start != null) {
                RoomMember member = new RoomMember(
                        start.userId, start.nickname, start.portrait);
                if (!GiftSession.getInstance().members.contains(member)) {
                    GiftSession.getInstance().members.add(member);
                }
            }
            if (current != null) {
                RoomMember member = new RoomMember(
                        current.userId, current.nickname, current.portrait);
                if (!GiftSession.getInstance().members.contains(member)) {
                    GiftSession.getInstance().members.add(member);
                }
            }
        }
    }

    private static final int HIDE_GIFT = 2;

    /**
     * Only hides the input when the keyboard layout is still on screen, using transition -1.
     */
    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
        comboManager.onKeyboardHide();
        if (keyboardLayout != null && keyboardLayout.isShown()) {
            hideGiftView(-1);
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        super.onKeyboardShown(keyboardHeight);
        comboManager.onKeyboardShown(keyboardHeight);
    }

    /**
     * Order matters here. The members are cleared and the recorded nodes added, then the history
     * flag is compared against the old roomUserId before it is overwritten. The room info itself
     * is then added as a member through recordProfileMember. The selfMember id is set to -1, which
     * clears the previous room's target.
     */
    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        roomSwitching = false;

        GiftSession.getInstance().selfMember.setUserId(-1L);
        synchronized (GiftComboPanel.class) {
            if (GiftSession.getInstance().members != null) {
                GiftSession.getInstance().members.clear();
            }
        }

        addRecordedMembers();

        if (roomInfo != null) {
            if (roomUserId != roomInfo.getUserId()) {
                GiftSession.getInstance().selfMember.isHistorySend = false;
            }
            this.roomInfo = roomInfo;
            this.roomUserId = roomInfo.getUserId();
            this.roomSource = roomInfo.getRoomSource();
            recordProfileMember(roomInfo);
        }

        hideGiftView(1);
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void online() {
    }

    @Override
    public void offline() {
    }

    @Override
    public void onNetworkChanged(boolean connected, long timeout) {
    }

    /**
     * Sets hideRequested, tells the panel callback to hide input, hides the keyboard layout if
     * shown, opens the panel once if pendingHide was set, and clears the input text.
     */
    public void hideGiftView(int transition) {
        hideRequested = true;

        if (this.panelListener != null) {
            this.panelListener.onHideInput();
        }

        if (keyboardLayout != null && keyboardLayout.isShown()) {
            keyboardLayout.setVisibility(View.GONE);
        }

        if (pendingHide) {
            pendingHide = false;
            showGiftPanel(transition);
        }

        if (inputText != null) {
            inputText.setText("");
        }
    }

    /**
     * Queues code 8, which opens the panel in mode 10000, where onStartCombo uses mode 0. The
     * first-payment flag is cleared for a guest on first login.
     */
    public void onResumeCombo() {
        if (handler != null) {
            StatRemarkReporter.insertRemarkPairs("300", "30016",
                    "roomId", String.valueOf(roomUserId));
            handler.sendEmptyMessage(SHOW_GIFT_PANEL + 5);
        }

        if (!UserConfig.getInstance().hasShownFirstPayment()
                && Util.isGuestUser()
                && UserConfig.getInstance().isFirstLoginShowFirstPayment()) {
            shouldShowTip();
            UserConfig.getInstance().setFirstLoginShowFirstPayment(false);
        }
    }

    /**
     * Same as onResumeCombo except that the handler opens the panel with mode 0.
     */
    public void onStartCombo() {
        if (handler != null) {
            StatRemarkReporter.insertRemarkPairs("300", "30016",
                    "roomId", String.valueOf(roomUserId));
            handler.sendEmptyMessage(SHOW_GIFT_PANEL);
        }

        if (!UserConfig.getInstance().hasShownFirstPayment()
                && Util.isGuestUser()
                && UserConfig.getInstance().isFirstLoginShowFirstPayment()) {
            shouldShowTip();
            UserConfig.getInstance().setFirstLoginShowFirstPayment(false);
        }
    }

    /**
     * Holds the panel through a WeakReference, so queued messages do not keep a discarded panel
     * alive. dispatchMessage calls super first, so Runnables posted with post run normally; their
     * what is 0 and falls to default.
     */
    public static class GiftComboHandler extends Handler {
        public WeakReference<GiftComboPanel> activityRef;

        public GiftComboHandler(GiftComboPanel activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            GiftComboPanel activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (message.what) {

                // Ignored when the panel callback reports it is not visible. An unmapped type
                // leaves type at 0 and shows nothing. A mapped type dismisses any current dialog
                // before storing the new one.
                case SWITCH_TYPE:
                    if (activity.panelListener != null && !activity.panelListener.isVisible()) {
                        return;
                    }
                    // map the message type to a dialog type
                    int type = 0;
                    switch (message.arg1) {
                        case 5:
                            type = 1;
                            break;
                        case 8:
                            type = 4;
                            break;
                        case 9:
                            type = 5;
                            break;
                        case 10:
                            type = 6;
                            break;
                        case 11:
                            type = 7;
                            break;
                        default:
                            break;
                    }
                    if (type > 0) {
                        if (getDialog(activity) != null) {
                            getDialog(activity).dismiss();
                        }
                        setDialog(activity, RoomDialogs.showGiftLimitDialog(
                                activity.context, type, activity.roomUserId));
                    }
                    break;

                // message.obj must be a Boolean, because it is cast and unboxed here.
                case SHOW_GIFT_INFO:
                    boolean dokiInfo = (Boolean) message.obj;
                    if (activity.panelListener != null) {
                        activity.panelListener.setAutoHide(dokiInfo);
                    }
                    break;

                // Sets a 400 ms fade-out, hides the view and starts the fade, then drops any other
                // queued HIDE_GIFT so it runs only once.
                case HIDE_GIFT:
                    EmptyUtil.ifNotEmpty(activity.fadeOutAnimation,
                            anim -> activity.fadeOutAnimation.setDuration(400L));
                    if (activity.giftView != null) {
                        activity.giftView.setVisibility(View.GONE);
                        activity.giftView.clearAnimation();
                        EmptyUtil.ifNotEmpty(activity.fadeOutAnimation,
                                anim -> startFadeOut(activity, anim));
                    }
                    activity.handler.removeMessages(HIDE_GIFT);
                    break;

                case SHOW_GIFT_PANEL:
                    activity.showGiftPanel(0);
                    break;

                // The panel reopens at the pending index only when needLogin() is false.
                case SHOW_GIFT_PANEL + 1:
                    if (!isSendEnabled(activity) && activity.pendingIndex >= 0) {
                        GiftSession.getInstance().currentIndex = activity.pendingIndex;
                        activity.showGiftPanel(0);
                        activity.pendingIndex = -1;
                    }
                    break;

                // Replaces the dismiss listener with an empty one before dismissing, so no earlier
                // dismiss listener runs for this close.
                case DISMISS:
                    if (activity.popupWindow != null && activity.popupWindow.isShowing()
                            && activity.popupWindow.getHost() instanceof GiftPanel) {
                        activity.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        });
                        activity.popupWindow.dismiss();
                    }
                    break;

                // A String obj is shown as a toast. A positive arg1 is a string resource id, and
                // for the not-logged-in id the callback's canShow() is called instead of a toast
                // when a callback exists.
                case ERROR:
                    int error = message.arg1;
                    if (message.obj instanceof String) {
                        Util.showShortToast((String) message.obj);
                    }
                    if (error > 0) {
                        if (error == R.string.kk_not_login_room_yet) {
                            if (activity.panelListener != null) {
                                activity.panelListener.canShow();
                                return;
                            }
                        }
                        Util.showToastFromRes(activity.context, error);
                    }
                    break;

                case SHOW_GIFT_PANEL + 5:
                    activity.showGiftPanel(10000);
                    break;

                default:
                    break;
            }
        }

        /**
         * The view is unclickable while the fade runs. At the end, effects are stopped, clicks are
         * re-enabled and the panel callback's state is cleared.
         */
        private void startFadeOut(GiftComboPanel activity, Animation anim) {
            activity.giftView.startAnimation(activity.fadeOutAnimation);
            activity.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation anim) {
                    stopEffectsFor(activity);
                    if (activity.giftView != null) {
                        activity.giftView.setClickable(true);
                    }
                    if (activity.panelListener != null) {
                        activity.panelListener.clearState();
                    }
                }

                @Override
                public void onAnimationStart(Animation anim) {
                    if (activity.giftView != null) {
                        activity.giftView.setClickable(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
        }
    }

    /**
     * Created once by initProgressListener and reused whenever the listener is reattached.
     */
    public ProgressController.ProgressListener listener;
}
