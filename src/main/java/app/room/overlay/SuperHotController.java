/*
 * Drives a room banner built from RoomSuperPopularStateV2 data. The views are inflated lazily from
 * a ViewStub. Each updateState moves to the UI thread, binds the actor avatar, the user avatar and
 * the combo gift as two flipper pages, plays a slide animation and starts a per-second countdown;
 * when the countdown finishes, the banner is cleared. A separate brand strip shows the sender and
 * target profiles from a GiftSendParser and is driven by EventBus events whose payload id is in
 * the favorite list. Tapping the rank view opens a details popup through the shared
 * RoomPopupManager.
 */
package app.room.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.widget.SwitchViewFlipper;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.SuperHotDetailsPop;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.callback.VoidCallback;
import app.gift.cache.GiftStore;
import app.message.CustomEvent;
import app.message.EventBus;
import app.popup.RoomPopupManager;
import app.room.parser.GiftSendParser;
import app.util3.AnimationFactory;
import app.util3.CountdownTimer;
import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperHotController extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {

    public static final String TAG = "ka";
    public Context context;
    public View parentView;
    public View rootView;
    public View rankView;
    public View brandView;
    public CircleImageView talentAvatar;
    public CircleImageView userAvatar;
    public TextView talentName;
    public TextView userName;
    public TextView timeView;
    public SwitchViewFlipper flipper;
    public View memberView;
    public CircleImageView memberTalentAvatar;
    public CircleImageView memberUserAvatar;
    public View giftView;
    public ImageView giftImage;
    public TextView giftCount;
    /**
     * The pages handed to the flipper, rebuilt on every bind as memberView followed by giftView.
     */
    public List<View> memberViews;
    /**
     * A single timer that is reused; every new countdown cancels the previous one first.
     */
    public CountdownTimer countDownTimer;
    public int countdownSeconds;
    public RoomPopupManager popManager;
    public RoomInfo roomInfo;
    public SuperHotDetailsPop detailsPop;
    public SuperPopularStateListener dataSource;
    public TranslateAnimation flashAnimation;
    public GiftSendParser profileSource;
    /**
     * Set by online and offline, and by onNewRoom when the room's user id matches the logged-in
     * user.
     */
    public boolean isOnline;

    public SuperHotController(Context context, View parentView, RoomPopupManager popManager, SuperPopularStateListener dataSource) {
        this.context = context;
        this.parentView = parentView;
        this.popManager = popManager;
        this.dataSource = dataSource;
        EventBus.registerOnce(this);
    }

    /**
     * Returns false only before the first inflation, and only when the stub cannot be found. After
     * inflating, rootView is set, so later calls return true at once. memberView and giftView are
     * inflated without a parent because they are handed to the flipper later.
     */
    public final boolean ensureViewsInflated() {
        if (rootView == null) {
            ViewStub stub = parentView.findViewById(R.id.kk_room_super_hot);
            if (stub == null) return false;
            stub.inflate();
            rootView = parentView.findViewById(R.id.kk_room_super_hot_root);
            rankView = rootView.findViewById(R.id.kk_room_super_hot_rank_view);
            brandView = rootView.findViewById(R.id.kk_room_super_hot_brand_view);
            talentAvatar = rootView.findViewById(R.id.kk_room_super_hot_talent_avatar);
            userAvatar = rootView.findViewById(R.id.kk_room_super_hot_user_avatar);
            talentName = rootView.findViewById(R.id.kk_room_super_hot_talent_name);
            userName = rootView.findViewById(R.id.kk_room_super_hot_user_name);
            timeView = rootView.findViewById(R.id.kk_room_super_hot_time);
            flipper = rankView.findViewById(R.id.kk_room_super_hot_flipper);
            flipper.setInterval(6000);
            memberView = LayoutInflater.from(context).inflate(R.layout.kk_view_room_super_hot_member, null);
            memberTalentAvatar = memberView.findViewById(R.id.kk_room_super_hot_member_talent);
            memberUserAvatar = memberView.findViewById(R.id.kk_room_super_hot_member_user);
            giftView = LayoutInflater.from(context).inflate(R.layout.kk_view_room_super_hot_gift, null);
            giftImage = giftView.findViewById(R.id.kk_room_super_hot_gift_image);
            giftCount = giftView.findViewById(R.id.kk_room_super_hot_gift_count);
            rankView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onRootClick));
        }
        return true;
    }

    /**
     * Unlike resetViews, this also empties memberViews but leaves brandView as it is.
     */
    public final void clearCallbacks() {
        EmptyUtil.ifNotEmpty(memberViews, __ -> {
            memberViews.clear();
        });
        EmptyUtil.ifNotEmpty(countDownTimer, __ -> {
            countDownTimer.cancel();
        });
        EmptyUtil.ifNotEmpty(rankView, __ -> {
            rankView.setVisibility(View.GONE);
        });
    }

    /**
     * Hides the rank banner and the brand strip and stops the countdown, while keeping the
     * inflated views for reuse.
     */
    public final void resetViews() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (rankView != null) rankView.setVisibility(View.GONE);
        if (brandView != null) brandView.setVisibility(View.INVISIBLE);
    }

    public void hideBrand() {
        if (brandView != null) brandView.setVisibility(View.INVISIBLE);
    }

    /**
     * 在主线程处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        DebugLogger.debug(TAG, "onMessageEvent event.type = " + event.type);
        switch (event.type) {
            case -65417:
                int changedUserId = (int) event.payload;
                if (canShow(changedUserId)) {
                    refreshProfiles();
                }
                break;
            case -65416:
                changedUserId = (int) event.payload;
                if (canShow(changedUserId)) {
                    hideBrand();
                }
                break;
            case -28552:
                // This event hides the brand only when the payload differs from the current room's
                // user id. It is ignored before any room is known.
                long closedRoomId = (long) event.payload;
                if (roomInfo != null && closedRoomId != roomInfo.getUserId()) {
                    hideBrand();
                }
                break;
        }
    }

    /**
     * Returns true only when the id is in the favorite list.
     */
    public final boolean canShow(long changedUserId) {

        boolean canShow = false;

        //判断他的关注列表是否有此主播
        if (Util.isInFavoriteList(changedUserId)) {
            canShow = true;
        }

        return canShow;
    }

    /**
     * Only makes sure the views are inflated.
     */
    public final void onUserChanged(long userId) {
        if (!ensureViewsInflated()) return;
    }

    private void onRootClick(View view) {
        showDetailsPop();
    }

    /**
     * Callable from any thread, because binding is posted through runOnUIThread. A null value
     * clears the banner.
     */
    public void updateState(RoomSuperPopularStateV2 info) {
        runOnUIThread(() -> bindSuperHotState(info));
    }

    private void bindSuperHotState(RoomSuperPopularStateV2 info) {
        if (!ensureViewsInflated()) return;

        if (info == null) {
            clearCallbacks();
            return;
        }

        // Both the actor and the user are required; without either one, the banner is cleared in
        // the same way as for null.
        if (info.actorInfo == null || info.userInfo == null) {
            clearCallbacks();
            return;
        }

        if (memberViews == null) {
            memberViews = new ArrayList<>();
        } else {
            memberViews.clear();
        }

        if (info.actorInfo != null) {
            ImageLoader.loadImageSized(context, info.actorInfo.gender, 0, info.actorInfo.portrait, memberTalentAvatar);
        }

        if (info.userInfo != null) {
            ImageLoader.loadImageSized(context, info.userInfo.gender, 0, info.userInfo.portrait, memberUserAvatar);
        }

        // If the gift is not in the store, giftImage keeps its previous image.
        Gift gift = GiftStore.getInstance().getGift(info.giftId);
        if (gift != null) {
            String url = GiftStore.getInstance().getCoverUrl(gift.getId());
            DebugLogger.verbose(TAG, "gift url == " + url);
            ImageLoader.loadObjectWithPlaceholder(context, url, R.drawable.kk_combo_default_gift, giftImage);
        }

        // For example, a comboNumber of 5 is passed as "5" into the kk_x_ format.
        giftCount.setText(context.getString(R.string.kk_x_, String.valueOf(info.comboNumber)));
        memberViews.add(memberView);
        memberViews.add(giftView);
        // The flipper pages are swapped only when the flash animation ends, whereas the countdown
        // starts right away.
        startFlashAnimation(this::updateFlipperViews);
        startCountdown(info.remainTime);
    }

    private void updateFlipperViews() {
        flipper.setViews(memberViews);
    }

    public void setProfileSource(GiftSendParser profileSource) {
        this.profileSource = profileSource;
    }

    /**
     * Does nothing until setProfileSource has supplied a parser.
     */
    public void refreshProfiles() {
        if (profileSource == null) return;
        runOnUIThread(this::showProfiles);
    }

    private void showProfiles() {
        if (!ensureViewsInflated() || brandView == null) return;
        // The strip becomes visible even when both profiles are null.
        brandView.setVisibility(View.VISIBLE);
        UserProfile userProfile = profileSource.getSender();
        UserProfile talentProfile = profileSource.getTarget();
        if (userProfile != null) {
            ImageLoader.loadImageSized(context, userProfile.getSex(), 0, userProfile.getPortraitUrl(), userAvatar);
            userName.setText(userProfile.getNickName());
        }
        if (talentProfile != null) {
            ImageLoader.loadImageSized(context, talentProfile.getSex(), 0, talentProfile.getPortraitUrl(), talentAvatar);
            talentName.setText(talentProfile.getNickName());
        }
        StatRemarkReporter.insertNormalPage("room_super_hot_animate", "room_super_hot_animate_appear");
    }

    /**
     * Replaces whatever the shared manager is showing. The popup and its listener are created
     * once, and details are loaded for the room's user id, or 0 when no room is known.
     */
    public final void showDetailsPop() {
        if (popManager == null) {
            return;
        }

        if (popManager.isShowing()) {
            popManager.dismiss();
        }

        if (detailsPop == null) {
            detailsPop = new SuperHotDetailsPop(context);
            detailsPop.setListener(new SuperHotDetailsPop.OnDetailsActionListener() {
                @Override
                public void onVisit(RoomSuperPopularStateV2 info) {
                    // Visit and rank actions are forwarded to dataSource only when it is non-null.
                    EmptyUtil.ifNotEmpty(dataSource, listener -> notifyVisit(info, listener));
                }

                @Override
                public void onRank() {
                    EmptyUtil.ifNotEmpty(dataSource, SuperHotController.this::notifyRank);
                }

                @Override
                public void onDismiss() {
                    popManager.dismiss();
                }
            });
        }
        popManager.attachHost(detailsPop);
        popManager.showWithSoftInput(Gravity.CENTER);
        detailsPop.loadDetails(roomInfo == null ? 0 : roomInfo.getUserId());
    }

    private void notifyVisit(RoomSuperPopularStateV2 info, SuperPopularStateListener listener) {
        listener.onStateChanged(info);
    }

    private void notifyRank(SuperPopularStateListener listener) {
        listener.onDismissed();
    }

    /**
     * The animation and its listener are created only on the first call, so the callback from that
     * call stays bound for every later run.
     */
    public final void startFlashAnimation(VoidCallback callback) {
        if (flashAnimation == null) {
            flashAnimation = AnimationFactory.createTranslateAnimation(500, 1000f, 0, 0f, 0);
            flashAnimation.setRepeatMode(Animation.REVERSE);
            flashAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    EmptyUtil.ifNotEmpty(callback, VoidCallback::invoke);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // The view is made visible right after the animation starts.
        rankView.startAnimation(flashAnimation);
        rankView.setVisibility(View.VISIBLE);
    }

    /**
     * millisInFuture is counted down in 1000 ms steps.
     */
    public final void startCountdown(long millisInFuture) {
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer();
        }
        DebugLogger.verbose(TAG, "millisInFuture == " + millisInFuture);
        countDownTimer.cancel();
        countDownTimer.setMillisInFuture(millisInFuture);
        countDownTimer.setCountdownInterval(1000L);
        countDownTimer.setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(long tick) {
                // Long division truncates, so a tick of 5999 shows 5. A negative result ends the
                // countdown early.
                countdownSeconds = Math.round(tick / 1000);
                if (countdownSeconds < 0) {
                    onFinish();
                    return;
                }
                DebugLogger.verbose(TAG, "onTick == " + countdownSeconds);
                timeView.setText(context.getString(R.string.kk_super_hot_time_, String.valueOf(countdownSeconds)));
            }

            @Override
            public void onFinish() {
                // Passing null through updateState clears the pages, cancels the timer and hides
                // the rank view.
                updateState(null);
            }
        });
        countDownTimer.start();
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        resetViews();
    }

    @Override
    public void destroy() {
        super.destroy();
        resetViews();
        EventBus.unregister(this);
    }

    @Override
    public void offline() {
        isOnline = false;
    }

    @Override
    public void onExitRoom() {
        resetViews();
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // A null room is ignored. The stored room supplies the details id and the comparison for
        // closed-room events.
        if (roomInfo != null) {
            this.roomInfo = roomInfo;
            if (this.roomInfo.getUserId() == AppSetting.getInstance().getUserId()) {
                isOnline = true;
            }
            onUserChanged(this.roomInfo.getUserId());
        }
    }

    @Override
    public void online() {
        isOnline = true;
    }
}
