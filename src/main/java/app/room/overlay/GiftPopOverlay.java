/*
 * Builds the room gift panel, shows it in the shared popup window, and runs a first-time gift
 * guide. showGiftPanel creates the panel once, then on every call sets room and seat data, rewires
 * its listeners, and makes it the popup host. It shows the popup right-aligned in landscape or
 * bottom-aligned in portrait, hides the floating giftView with an animation, and may queue a
 * delayed guide for stock gift 40001286. When the popup is dismissed, handleDismiss brings
 * giftView back if needed, resets the panel and cancels the queued guide. The constructor
 * subscribes to EventBus, and the two handled event types either refresh the open panel or switch
 * auto-hide.
 */
package app.room.overlay;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.common.util.RoomUiCallback;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.message.CustomEvent;
import app.message.EventBus;
import app.popup.RoomPopupManager;
import app.room.popup.GiftGuidePopup;
import app.room.popup.GiftPanel;
import app.room.popup.VertRoomGiftPop;
import app.socket.message.MessageFactory;
import app.user.UserConfig;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物面板
 */
public class GiftPopOverlay extends GiftComboPanel {
    public static final String TAG = "va";

    public VertRoomGiftPop giftPop;
    public GiftGuidePopup giftGuide;

    public GiftGuideListener guideListener;

    /**
     * Holds the delayed guide task queued on mHandler by scheduleGiftGuide, so handleDismiss can
     * cancel it if the panel closes before the 100 ms delay ends.
     */
    public Runnable pendingGuideTask;

    public GiftPopOverlay(Context parentContext, View listenAreaView,
                          RoomPanelCallback panelListener, RoomPopupManager popupWindow, Dialog progressDialog, long targetUserId,
                          int source, RoomUiCallback presenter) {
        super(parentContext, listenAreaView, panelListener, popupWindow, progressDialog, targetUserId, source, presenter);
        // Subscribes onMessageEvent to EventBus; destroy() unregisters it.
        EventBus.registerOnce(this);
    }

    // 创建礼物面板
    public VertRoomGiftPop createGiftPop() {
        return new VertRoomGiftPop(context, popupWindow.getAnchorView());
    }

    public void sendGiftToUser(int giftId, long targetId) {
        // The gift id and target come from the caller and the third argument is 1. The stock flag
        // is whether the session's backupGift is a StockGift, and the artist id comes from
        // selfMember. The fifth argument is false here, whereas onGiftCountChosen passes true.
        sendGift(giftId, targetId, 1, GiftSession.getInstance().backupGift instanceof StockGift, false, GiftSession.getInstance().selfMember.artistId);
    }

    public void setGuideListener(GiftGuideListener l) {
        this.guideListener = l;
    }

    public void showGiftGuide(int giftId) {
        DebugLogger.debug(TAG, "showGiftGuide");
        // Does nothing without a parent view or context. The guide popup is built once and reused,
        // and its selection callback goes to onGiftCountChosen.
        if (parentView != null && context != null) {
            if (giftGuide == null) {
                giftGuide = new GiftGuidePopup(context, integer -> onGiftCountChosen(integer));
            }

            // If the guide is already showing, the call returns before the gift id is updated, so
            // a second gift id is ignored until the guide closes.
            if (giftGuide.isShowing())
                return;

            giftGuide.setGiftId(giftId);
            giftGuide.showAtBottom(this.parentView);
        }
    }

    // 礼物面板关闭后，子类可以添加自己的操作
    public void onGiftPopDismissed() {

    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        if (giftPop != null) {
            giftPop.hideDoodle();
        }
    }

    @Override
    public void showGiftPanel(int tab) {
        // Without a panel listener nothing is created, wired or shown.
        if (panelListener == null) return;

        // Pending categories are applied to the store before the panel is built or refreshed, so
        // the panel reads the updated lists.
        GiftStore.getInstance().applyPendingCategories();

        // The panel is created once and kept until destroy. guideListener is passed in only here,
        // so calling setGuideListener after the first show does not reach an existing panel.
        if (giftPop == null) {
            giftPop = createGiftPop();
            giftPop.setGiftDetailPop(guideListener);
        }

        prepareGiftPop();

        giftPop.setRoomId(roomUserId, roomSource);
        giftPop.setSeatInfo(giftRecord);

        // The requested tab is stored as the default mode only when a hide was requested and the
        // tab is positive, and the flag is then cleared. For example, tab 3 with hideRequested set
        // gives defaultMode 3, while tab 0 leaves it unchanged.
        if (hideRequested) {
            if (tab > 0) {
                GiftSession.getInstance().defaultMode = tab;
            }

            hideRequested = false;
        }

        // Every listener below is set again on each show and replaces the instance from the last
        // show.
        giftPop.setPopupListener(giftNumListener);
        giftPop.setPanelListener(new GiftPanel.OnPanelListener() {
        });
        giftPop.setStockListener(new GiftPanel.OnStockSendListener() {
            @Override
            public void onStockSend(StockGift stockGift) {
                // The toast appears only for an activity gift with zero interval, zero daily max,
                // zero count and a non-empty toast text, and only when panelListener.canShow() is
                // false.
                if (stockGift != null && stockGift.isActivityGift() && stockGift.getInterval() == 0L && stockGift.getMaxPerDay() == 0 && stockGift.getGiftCount() == 0L && !TextUtils.isEmpty(stockGift.getToast())) {
                    if (panelListener != null && !panelListener.canShow()) {
                        Util.showToastOnUi(stockGift.getToast());
                    }
                }
            }
        });
        giftPop.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the close so the click is timed as
                // a whole; closing triggers handleDismiss through the dismiss listener.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                closeGiftPanel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        giftPop.setMemberListener(new GiftPanel.OnMemberSelectListener() {
            @Override
            public void onMemberSelected(RoomMember member) {
                // Copies the chosen member's profile into the session's selfMember, which the send
                // paths later read for the target and artist id.
                copyProfile(GiftSession.getInstance().selfMember, member);
            }
        });

        giftPop.setPreClickListener(new GiftScroller.OnPreClickListener() {
        });

        giftPop.setOnCleanRedIconListener(new GiftScroller.OnCleanRedIconListener() {
            @Override
            public void onLightGiftsChanged(ArrayList<Integer> idList) {
                // The lit gift ids are turned into a request and passed to messageSender; if there
                // is no sender, the request is dropped.
                String giftIds = MessageFactory.buildGiftIdsRequest(idList);
                if (messageSender != null) {
                    messageSender.onMessage(giftIds);
                }
            }
            @Override
            public void onLightCleared() {
                // Only when no lit gift is left are the red icons hidden and message 1 with obj
                // false sent to the handler.
                if (!GiftStore.getInstance().hasLightGift()) {
                    giftPop.showRedIcons(false);
                    Message message = handler.obtainMessage(1);
                    message.obj = false;
                    handler.sendMessage(message);
                }
            }
        });

        giftPop.setPresenter(messageSender);
        // Makes the gift panel the popup host. handleDismiss and onMessageEvent test getHost()
        // against GiftPanel to decide whether the gift panel is the content being shown.
        popupWindow.attachHost(giftPop);
        giftPop.setGiftSendListener(createGiftListener());
        giftPop.setFillMoneyListener(clickListener);
        popupWindow.setReportInfo(StatRemarkReporter.resolvePageId("300"), "11", context);
        // Landscape anchors the popup to the right and portrait to the bottom. Both branches give
        // the two animations a duration of 250 ms through the setters below.
        if (isHoritation()) {
            popupWindow.showWithSoftInput(Gravity.RIGHT);
            EmptyUtil.ifNotEmpty(fadeOutAnimation, animation -> setLandscapeShowDuration(animation));
            EmptyUtil.ifNotEmpty(fadeInAnimation, animation -> setLandscapeHideDuration(animation));
        } else {
            popupWindow.showWithSoftInput(Gravity.BOTTOM);
            EmptyUtil.ifNotEmpty(fadeOutAnimation, animation -> setPortraitShowDuration(animation));
            EmptyUtil.ifNotEmpty(fadeInAnimation, animation -> setPortraitHideDuration(animation));
        }

        // If the floating gift view is visible, it is hidden at once and fadeOutAnimation plays
        // through animateShow. handleDismiss later brings it back.
        if (giftView != null && giftView.isShown()) {
            giftView.setVisibility(View.GONE);
            giftView.clearAnimation();
            EmptyUtil.ifNotEmpty(fadeOutAnimation, animation -> animateShow(animation));
        }
        // This replaces any earlier dismiss listener on the shared popup, so handleDismiss runs
        // for the next dismissal.
        popupWindow.setOnDismissListener(() -> handleDismiss());

        // Runs after the popup is shown, and giftPop is non-null here, which scheduleGiftGuide
        // relies on.
        scheduleGiftGuide();

        // Auto-hide is turned off while the panel is open; event -65404 can turn it back on later.
        EmptyUtil.ifNotEmpty(panelListener, s -> s.setAutoHide(false));

        // Tab 10000 also opens the last tab. Since 10000 is positive, it is also stored as
        // defaultMode above whenever hideRequested was set.
        if (tab == 10000) {
            giftPop.selectLastTab();
        }
    }

    public void scheduleGiftGuide() {
        // All four conditions must hold: the viewer is not the room user, the first-show flag is
        // set, the select-first-gift setting is off, and the sync visible flag is clear.
        if (roomUserId != UserConfig.getInstance().getUserId()
                && UserConfig.getInstance().isFirstShowGiftPop()
                && !AppSetting.getInstance().isSelectFirstGiftOnShow()
                && !LibApplication.getSyncInstance().isVisibleFlag()) {
            Gift gift = GiftStore.getInstance().getStockGift(40001286);
            if (gift != null) {
                // Pre-selects the gift, then shows the guide 100 ms later through mHandler.
                giftPop.selectGift(gift);
                pendingGuideTask = () -> onGiftSent(gift);
                mHandler.postDelayed(pendingGuideTask, 100L);
            }
        }
    }

    /**
     * Clears the first-show flag only once the delayed task actually runs. If the panel is
     * dismissed within 100 ms, the task is removed and the flag stays set, so the next show
     * schedules the guide again.
     */
    private void onGiftSent(Gift gift) {
        showGiftGuide(gift.getId());
        UserConfig.getInstance().setFirstShowGiftPop(false);
    }

    private void onGiftCountChosen(Integer integer) {
        // Only a positive choice sends. The target is selfMember's user id, or roomUserId when
        // that id is 0; for example, id 0 with roomUserId 555 sends to 555.
        if (integer > 0) {
            long targetId = GiftSession.getInstance().selfMember.getUserId() == 0 ? roomUserId : GiftSession.getInstance().selfMember.getUserId();
            sendGift(integer, targetId, 1, (GiftSession.getInstance().backupGift instanceof StockGift), true, GiftSession.getInstance().selfMember.artistId);
        }

        // The guide closes whatever was chosen, including zero or negative values that sent
        // nothing.
        giftGuide.dismiss();
    }

    @Override
    public void destroy() {
        // super.destroy runs first, so all handler posts, including a pending guide task, are
        // removed before the EventBus subscription ends. giftPop is released and set to null so
        // the next showGiftPanel builds a new panel.
        super.destroy();
        EventBus.unregister(this);
        if (giftPop != null) {
            giftPop.release();
            giftPop = null;
        }
    }

    @Override
    public void scheduleNextGift() {
        this.checkNeedShowGiftPop();
    }

    public void closeGiftPanel() {
        // Dismisses only a popup that is showing; the dismissal goes through handleDismiss.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    private void onShowGuideRequest() {
        onStartCombo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent customEvent) {
        DebugLogger.debug(TAG, "onMessageEvent type = " + customEvent.type);
        // Both event types refresh content when the gift panel is the showing host. Otherwise
        // -65404 turns auto-hide on and -65403 turns it off, and any other type is ignored.
        switch (customEvent.type) {
            case -65404:
                if (giftPop != null && popupWindow != null && popupWindow.getHost() instanceof GiftPanel && popupWindow.isShowing()) {
                    DebugLogger.debug(TAG, "onMessageEvent call roomGiftPop.onGiftData");
                    giftPop.showContent();
                } else {
                    EmptyUtil.ifNotEmpty(panelListener, s -> s.setAutoHide(true));
                }
                break;
            case -65403:
                if (giftPop != null && popupWindow != null && popupWindow.getHost() instanceof GiftPanel && popupWindow.isShowing()) {
                    DebugLogger.debug(TAG, "onMessageEvent call roomGiftPop.onGiftData");
                    giftPop.showContent();
                } else {
                    EmptyUtil.ifNotEmpty(panelListener, s -> s.setAutoHide(false));
                }
                break;
        }
    }


    /**
     * Uses the same four conditions as scheduleGiftGuide, but it does not select the gift or clear
     * the first-show flag. It only starts the combo flow on the UI thread when the stock gift
     * exists.
     */
    public void checkNeedShowGiftPop() {
        DebugLogger.debug(TAG, "checkNeedShowGiftPop isShow() = " + isShow());
        if (!isShow()) {
            return;
        }

        if (!LibApplication.getSyncInstance().isVisibleFlag()
                && roomUserId != UserConfig.getInstance().getUserId()
                && !AppSetting.getInstance().isSelectFirstGiftOnShow()
                && UserConfig.getInstance().isFirstShowGiftPop()) {
            Gift gift = GiftStore.getInstance().getStockGift(40001286);
            if (gift != null) {
                DebugLogger.debug(TAG, "checkNeedShowGiftPop result need showGiftGuide");
                runOnUIThread(() -> onShowGuideRequest());
            }
        }
    }

    // 礼物面板显示前准备
    public void prepareGiftPop() {
    }

    private void animateHide(Animation anim) {
        // Plays fadeInAnimation whatever animation is passed in. Taps on giftView are blocked for
        // the length of the animation, and the panel listener is closed when it ends.
        giftView.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (giftView != null) giftView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (giftView != null) giftView.setClickable(true);
                if (panelListener != null) panelListener.close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setLandscapeShowDuration(Animation animation) {
        // All four duration setters ignore their argument and set the shared field to 250 ms, so
        // landscape and portrait timings are the same.
        fadeOutAnimation.setDuration(250L);
    }

    private void setLandscapeHideDuration(Animation animation) {
        fadeInAnimation.setDuration(250L);
    }

    private void setPortraitShowDuration(Animation animation) {
        fadeOutAnimation.setDuration(250L);
    }

    private void setPortraitHideDuration(Animation animation) {
        fadeInAnimation.setDuration(250L);
    }

    private void handleDismiss() {
        if (giftPop != null) giftPop.hideDoodle();
        // giftView is shown again only while the handler still holds message 2. Otherwise it stays
        // as showGiftPanel left it.
        if (handler.hasMessages(2)) {
            if (giftView != null) {
                giftView.setVisibility(View.VISIBLE);
                giftView.clearAnimation();
                EmptyUtil.ifNotEmpty(fadeInAnimation, animation -> animateHide(animation));
            }
        }

        // Scroller reset, the subclass hook and guide cancellation run only when the dismissed
        // host is the gift panel.
        if (popupWindow.getHost() instanceof GiftPanel) {
            if (giftPop != null) {
                giftPop.resetScroller();
            }

            onGiftPopDismissed();

            // 取消待显示的礼物引导
            if (pendingGuideTask != null && mHandler != null) {
                mHandler.removeCallbacks(pendingGuideTask);
                pendingGuideTask = null;
            }
        }
    }

    private void animateShow(Animation anim) {
        // Plays fadeOutAnimation whatever animation is passed in. Clicks are blocked during it,
        // and the panel listener's state is cleared when it ends.
        giftView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (giftView != null) giftView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (giftView != null) giftView.setClickable(true);
                if (panelListener != null) panelListener.clearState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 礼物面板监听
    public GiftPanel.OnPopupActionListener giftNumListener = new GiftPanel.OnPopupActionListener() {

        @Override
        public void onCustomNumRequested() {
            // The keypad stub is inflated and wired only on the first request. After that
            // keyboardLayout is non-null and setup is skipped.
            if (keyboardLayout == null) {
                ((ViewStub) parentView.findViewById(R.id.stub_gift_num)).inflate();

                keyboardLayout = parentView.findViewById(R.id.gift_num_layout);
                inputText = parentView.findViewById(R.id.gift_num);
                sendButton = parentView.findViewById(R.id.gift_sure);
                sendButton.setEnabled(false);//默认不可以点
                // Uses a numeric keyboard with suggestions turned off, so only digits are normally
                // typed.
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                inputText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The send button is enabled whenever the field has text and disabled when
                        // it is empty.
                        sendButton.setEnabled(!TextUtils.isEmpty(s));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                sendButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        String sCount = inputText.getText().toString();
                        if (sCount != null && !"".equals(sCount)) {
                            try {
                                // A value too large for int, such as "99999999999", throws
                                // NumberFormatException. The exception is caught and printed, and
                                // nothing is sent.
                                int count = Integer.valueOf(sCount);
                                hideGiftView(count);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
            }

            // 键盘录入栏是否显示
            if (keyboardLayout != null && !keyboardLayout.isShown()) {
                // Shows the keypad. pendingHide is set before the gift popup is dismissed, so it
                // is already true when the dismiss listener runs.
                keyboardLayout.setVisibility(View.VISIBLE);
                if (popupWindow != null && popupWindow.isShowing()) {
                    pendingHide = true;
                    popupWindow.dismiss();
                }

                if (inputText != null) {
                    inputText.setFocusable(true);
                    inputText.setFocusableInTouchMode(true);
                    inputText.requestFocus();
                    // The keyboard toggle is posted so it runs after the focus request has been
                    // handled.
                    inputText.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.toggleKeyboard(context);
                        }
                    });
                    if (panelListener != null) {
                        panelListener.open();
                    }
                }
            }
        }

        @Override
        public void onPopupHide() {
        }
    };
}
