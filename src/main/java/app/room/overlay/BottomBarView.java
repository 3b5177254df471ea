/*
 * Drives a room's bottom button bar. Button clicks go to a BottomBarActions controller, and timed
 * effects run through one Handler: message codes 1 and 2 shake the gift button twice, and code 3
 * loops the first-charge scale-and-heart animation. Going online arms the shake 60 seconds out and
 * may show a once-a-day share hint above the pin button. Going offline, exiting the room or
 * opening the gift panel clears all pending handler work. An HTTP callback subscription lets a
 * type 207 result carrying an ExtraValueParser hide the first-charge button on the UI thread.
 * destroy() undoes the subscription and drops the controller.
 */
package app.room.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.widget.pop.ShareNotifyPop;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.PeriscopeLayout;

import app.common.AppSetting;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.request.ResultCallback;
import app.util2.DateUtils;
import app.util3.AnimationFactory;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Task;
import app.util3.Util;
import app.util3.anim.BounceAnimator;
import app.util3.anim.BounceCallback;

public class BottomBarView extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener, RoomEventListener.NetworkListener, ResultCallback<AbstractParser> {
    /**
     * Set to null in destroy(). Each click path reads it through EmptyUtil.ifNotEmpty rather than
     * calling it directly.
     */
    public BottomBarActions controller;
    public final Context context;
    public final View bottomLayout, flower1, flower2, flower3;
    public final ImageView shareButton, pinButton, privateChatButton, giftButton;
    public View moreButton;
    public View gameButton;
    public ImageView stockGiftRedIcon;
    public TextView chatNumText;
    public View firstChargeLayout;
    public ImageView firstChargeButton;
    public PeriscopeLayout periscopeLayout;
    /**
     * Counts scale pulses in the current first-charge cycle. It is incremented before each start,
     * and set back to 0 by resetChargeCount or once it passes 6.
     */
    public int firstChargeCount = 0;
    /**
     * Message 1 shakes the gift button and queues message 2 to shake it again 2.7 s later. Message
     * 3 plays one first-charge pulse. The no-argument constructor binds it to the looper of the
     * thread that builds this view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    shakeGiftButton();
                    sendEmptyMessageDelayed(2, 2700);
                    break;
                case 2:
                    shakeGiftButton();
                    break;
                case 3:
                    playPeriscopeAnim();
                    break;
            }
        }
    };

    // 首冲动画
    public ValueAnimator scaleAnimator;
    /**
     * Token returned by HttpCallbackManager.register. unsubscribeCharge hands it to unregister and
     * then sets it to null.
     */
    public String chargeSubscription;

    public BottomBarView(Context context, View view, BottomBarActions controller) {
        this.context = context;
        // Runs before the controller and every view field are assigned, so an override sees them
        // unset.
        initViews();

        this.controller = controller;

        bottomLayout = view.findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 仅消费点击
            }
        });

        View chatBtn = view.findViewById(R.id.btn_public_chat);
        chatBtn.setOnClickListener(clickListener);
        privateChatButton = view.findViewById(R.id.btn_private_chat);
        privateChatButton.setOnClickListener(clickListener);

        shareButton = bottomLayout.findViewById(R.id.btn_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(clickListener);
        }

        pinButton = bottomLayout.findViewById(R.id.btn_pin);
        if (pinButton != null) {
            pinButton.setOnClickListener(clickListener);
        }

        giftButton = view.findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(clickListener);

        gameButton = view.findViewById(R.id.btn_game);
        if (gameButton != null) {
            gameButton.setOnClickListener(clickListener);
            gameButton.setTag(7);
        }

        moreButton = view.findViewById(R.id.btn_more);//more
        if (moreButton != null) {
            moreButton.setOnClickListener(clickListener);
        }

        stockGiftRedIcon = view.findViewById(R.id.kk_stock_gift_red_icon);

        flower1 = view.findViewById(R.id.kk_gift_flower1);
        flower2 = view.findViewById(R.id.kk_gift_flower2);
        flower3 = view.findViewById(R.id.kk_gift_flower3);

        chatNumText = (TextView) view.findViewById(R.id.chat_num);

        firstChargeLayout = view.findViewById(R.id.btn_gift_first_charge_rl);
        firstChargeButton = view.findViewById(R.id.btn_gift_first_charge);
        // The first-charge layout has its own handler, which also reports a click statistic,
        // instead of going through clickListener.
        firstChargeLayout.setOnClickListener(this::onFirstChargeClick);

        periscopeLayout = view.findViewById(R.id.bottom_gift_first_charge_periscop);

        // Registers this view so that onResult receives HTTP results until destroy() unregisters
        // it.
        chargeSubscription = HttpCallbackManager.getInstance().register(this);
    }

    public void initViews() {

    }

    @Override
    public void beforeNewRoom(RoomInfo last) {
        super.beforeNewRoom(last);
        // Stops the pulses so they do not carry over into the next room.
        stopFirstChargeAnim();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters only when a token is still held.
        EmptyUtil.ifNotEmpty(chargeSubscription, this::unsubscribeCharge);
        controller = null;
        stopFirstChargeAnim();
        // Clears everything still queued after the animation is stopped: the shake messages and
        // the share-hint runnables.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void offline() {
        // Drops the queued shake, the first-charge loop and any share-hint runnables that have not
        // yet run.
        cancelPendingMessages();
    }

    @Override
    public void online() {
        // The gift button shakes 60 s after coming online, and the share hint is then considered.
        scheduleResetTimer();
        showShareNotify();
    }

    @Override
    public void onExitRoom() {
        stopFirstChargeAnim();
        cancelPendingMessages();
        super.onExitRoom();
    }

    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void hideBottomLayoutKeepSpace() {
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect() {
    }

    public void setStockRedIconVisible(boolean visible) {
        if (stockGiftRedIcon != null) {
            if (visible) {
                stockGiftRedIcon.setVisibility(View.VISIBLE);
            } else {
                stockGiftRedIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setFirstChargeVisible(boolean visible) {
        // While the bar is not shown, both show and hide requests are ignored and the layout keeps
        // its current visibility.
        if (!isShow() || firstChargeLayout == null) {
            return;
        }
        if (visible) {
            firstChargeLayout.setVisibility(View.VISIBLE);
            // Removing any queued message 3 and resetting the count before sending a new one
            // starts the cycle fresh instead of running two loops at once.
            handler.removeMessages(3);
            resetChargeCount();
            handler.sendEmptyMessage(3);
            StatRemarkReporter.insertRemarkPairs("300", "first_charge_btn_show",
                "roomId", "" + Global.currentRoomId);
        } else {
            firstChargeLayout.setVisibility(View.GONE);
            stopFirstChargeAnim();
        }
    }

    public final void stopFirstChargeAnim() {
        // Cancel must come first. Cancelling an Android Animator also calls onAnimationEnd, which
        // queues message 3. Only the removeMessages call that follows discards that message; in
        // the other order the loop would keep going.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        handler.removeMessages(3);
        resetChargeCount();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_public_chat) {
                EmptyUtil.ifNotEmpty(controller, c -> {
                    if (c.isPublicChatOn()) {
                        c.closePublicChat();
                    }
                });
            } else if (id == R.id.btn_private_chat) {
                EmptyUtil.ifNotEmpty(controller, c -> {
                    if (c.isPrivateChatOn()) {
                        c.openPrivateChat();
                    }
                });
            } else if (id == R.id.btn_gift) {
                EmptyUtil.ifNotEmpty(controller, c -> {
                    c.openGiftPanel();
                    // Opening the gift panel also cancels all pending handler work, including the
                    // queued shake and the first-charge loop.
                    cancelPendingMessages();
                });
            } else if (id == R.id.btn_pin) {
                EmptyUtil.ifNotEmpty(controller, BottomBarActions::togglePin);
            } else if (id == R.id.btn_game) {
                EmptyUtil.ifNotEmpty(controller, BottomBarActions::openGame);
            } else if (id == R.id.btn_share) {
                EmptyUtil.ifNotEmpty(controller, BottomBarActions::openShare);
            } else if (id == R.id.btn_more) {
                EmptyUtil.ifNotEmpty(controller, BottomBarActions::openMore);
            }

        }
    };

    public void scheduleResetTimer() {
        // Removing message 1 first keeps repeated online calls from stacking shakes. The shake
        // fires once after 60 s, and message 2 repeats it 2.7 s later.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60000);
    }

    public void showShareNotify() {
        // The hint shows at most once per saved day. When today's date already matches the stored
        // one, any hint still showing is dismissed and nothing new is shown.
        if (TextUtils.equals(DateUtils.getToday(),
                CommonSetting.getInstance().getShareNotifyDate())) {
            if (sharePop != null && sharePop.isShow()) {
                sharePop.dismiss();
            }
            CommonSetting.getInstance().saveShareNotifyDate(DateUtils.getToday());
            return;
        }
        if (sharePop == null) {
            sharePop = new ShareNotifyPop(context);
        }
        // The hint appears after 1 s, centred above pinButton, and is dismissed 3 s after that.
        // The date is saved when it shows. Both runnables go through the handler, so
        // cancelPendingMessages drops them if they are still queued.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new XPopup.Builder(context)
                        .atView(pinButton)
                        .isCenterHorizontal(true)
                        .autoDismiss(true)
                        .popupPosition(PopupPosition.Top)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asCustom(sharePop)
                        .show();
                CommonSetting.getInstance().saveShareNotifyDate(DateUtils.getToday());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sharePop != null && sharePop.isShow()) {
                            sharePop.dismiss();
                        }
                    }
                }, 3000);
            }
        }, 1000);

    }

    private void scaleFirstChargeButton(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        float scale;
        // 初始状态按钮尺寸缩小至原始的 70%
        if (value < 80) {
            // The value runs from 0 to 320 in 320 ms, one unit per ms, split into four 80-unit
            // segments. Scale goes from 1.0 to 0.7, then 0.7 to 1.1, then 1.1 to 0.9, then 0.9 to
            // 1.0. For example, value 120 gives 0.7 + 40 * 0.4 / 80 = 0.9.
            scale = 1F - value * 0.3F / 80.0F;
        } else if (value < 160) {
            scale = 0.7F + (value - 80) * 0.4F / 80.0F;
        } else if (value < 240) {
            scale = 1.1F - (value - 160) * 0.2F / 80.0F;
        } else {
            scale = 0.9F + (value - 240) * 0.1F / 80.0F;
        }
        firstChargeButton.setScaleX(scale);
        firstChargeButton.setScaleY(scale);
    }

    public final void resetChargeCount() {
        firstChargeCount = 0;
    }

    public final void playPeriscopeAnim() {
        // If the bar is hidden, the call returns without starting a pulse or queuing another
        // message 3, so the loop ends.
        if (firstChargeButton == null || !isShow()) {
            return;
        }
        if (scaleAnimator == null) {
            // Built once and reused for every pulse.
            scaleAnimator = ValueAnimator.ofInt(0, 320).setDuration(320);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(this::scaleFirstChargeButton);
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    DebugLogger.debug("BottomLineManager", "onAnimationEnd + mFirstChargeAnimCount " + firstChargeCount);
                    int ANIM_LOOP_COUNT = 6;
                    // Example trace: pulses 1 to 5 each add a heart (true on odd counts) and queue
                    // the next pulse in 0.5 s. Pulse 6 adds no heart and waits 10 s. The next
                    // pulse raises the count to 7, which is reset to 0, adds a heart with false,
                    // and the cycle repeats.
                    if (firstChargeCount > ANIM_LOOP_COUNT) {
                        firstChargeCount = 0;
                    }
                    if (firstChargeCount < ANIM_LOOP_COUNT) {
                        EmptyUtil.ifNotEmpty(periscopeLayout, layout -> {
                            layout.addHeart(firstChargeCount % 2 != 0);
                        });
                    }
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3,
                        firstChargeCount == ANIM_LOOP_COUNT ? 10000 : 500);
                }
            });
        }
        // Prevents a second start while a pulse is running, which would also raise the count
        // twice.
        if (scaleAnimator.isRunning()) {
            return;
        }
        firstChargeCount++;
        scaleAnimator.start();
    }

    @Override
    public void onNetworkChanged(boolean isNewOff, long timeOffUserId) {
    }

    private void handleRoomEvent(AbstractParser data) {
        // Only ExtraValueParser results are acted on. Their getCount value is passed on as the
        // result code.
        if (data instanceof ExtraValueParser) {
            ExtraValueParser response = (ExtraValueParser) data;
            scheduleChargeResult(response.getCount());
        }
    }

    private void onFirstChargeClick(View view) {
        EmptyUtil.ifNotEmpty(controller, BottomBarActions::openFirstCharge);
        StatRemarkReporter
            .insertRemarkPairs("300", "first_charge_btn_click", "roomId", "" + Global.currentRoomId);
    }

    public final void scheduleChargeResult(int result) {
        // The result is discarded while the bar is not shown.
        if (!isShow()) {
            return;
        }
        pendingResultTask = () -> onChargeResult(result);
        // The task runs at once only when getWhetherRecharged() is nonzero. Otherwise it stays
        // stored in pendingResultTask.
        if (AppSetting.getInstance().getWhetherRecharged() != 0) {
            EmptyUtil.ifNotEmpty(pendingResultTask, this::runPendingResult);
        }
    }

    /**
     * Holds the latest charge-result action. Each new result replaces it, and running it sets the
     * field back to null.
     */
    public Task pendingResultTask;

    private void onChargeResult(int result) {
        setFirstChargeVisible(false);
        // The button is hidden for any result. Codes 50001 and 50002 also call onChargeFailed on
        // the controller.
        if (result == 50001 || result == 50002) {
            EmptyUtil.ifNotEmpty(controller, BottomBarActions::onChargeFailed);
        }
    }

    private void runPendingResult(Task task) {
        // Runs the stored field and then clears it, so one stored task runs at most once.
        pendingResultTask.execute();
        pendingResultTask = null;
    }

    public void cancelPendingMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
    }

    @Override
    public void onResult(AbstractParser data) throws Exception {
        // Results of other types are ignored. The handling is posted to the UI thread because it
        // changes views.
        if (data.getType() == 207) {
            runOnUIThread(()-> handleRoomEvent(data));
        }
    }

    private void unsubscribeCharge(String subscription) {
        HttpCallbackManager.getInstance().unregister(chargeSubscription);
        chargeSubscription = null;
    }

    /**
     * Replaced by a new animation on every shake.
     */
    public RotateAnimation rotateAnim;

    public final void shakeGiftButton() {

        // A repeat count of 1 with REVERSE plays the rotation forward and then back.
        rotateAnim = AnimationFactory.createRotateAnimation(200, -10, 10, .5f, .5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(1);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        giftButton.startAnimation(rotateAnim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the shake, the three flowers animate with a staggered start at 300, 600
                // and 900 ms. flower1 moves toward +2; the other two move toward -2.
                fadeOutFlower(flower1, 0, 2, 300);
                fadeOutFlower(flower2, 0, -2, 600);
                fadeOutFlower(flower3, 0, -2, 900);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    public final void fadeOutFlower(final View view, final float from, final float to, long delay) {
        ValueAnimator animator = BounceAnimator.createBounceAnimator(view, from, to, new BounceCallback() {
            @Override
            public float transform(float t) {
                // Example: t = 0.5 becomes -0.5, which returns 1 - 0.25 = 0.75; t = 0 becomes 1,
                // which returns 0.
                t = t > 0 ? t - 1 : t + 1;
                return Math.abs(1 - t * t);
            }

            @Override
            public int getStartOffset() {
                return Util.dpToPx(LibApplication.getSyncInstance(), 6.0F);
            }

            @Override
            public int getEndOffset() {
                return Util.dpToPx(LibApplication.getSyncInstance(), 15.0F);
            }

            @Override
            public void onValueChange(Float value) {
                float p = Math.abs(to - from);
                // Every call here uses a span of 2, so p = 2. A value of 1 gives alpha (2 - 0.7) /
                // 2 = 0.65.
                view.setAlpha((p - .7f * value) / p);
            }
        });
        // Each flower animates for 800 ms after its delay. The end listener sets alpha to 0 so the
        // flower ends hidden whatever the last value was.
        animator.setDuration(800);
        animator.setStartDelay(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(0f);
            }
        });
        animator.start();
    }

    // 引导分享弹窗
    public ShareNotifyPop sharePop;

}
