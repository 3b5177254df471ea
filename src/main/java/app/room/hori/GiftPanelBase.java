/*
 * Base landscape gift panel that opens the gift popup and swaps it with the gift entry view.
 * showGiftPanel sends a query message first. Unless the panel callback is missing or locked, it
 * builds the popup once through the overridable createSender, wires its listeners, attaches it to
 * the shared popup manager and shows it, fading the entry view out. On dismiss the popup's gift
 * count is reset, and the entry view fades back in only while handler message 2 is pending. The
 * popup object is kept between openings until destroy releases it.
 */
package app.room.hori;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.UI.hori.mgr.view.GifNumHoriEditPop;
import com.galmeto.meshow.room.poplayout.GiftScroller;

import app.common.util.RoomUiCallback;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.popup.RoomPopupManager;
import app.room.overlay.GiftComboPanel;
import app.room.overlay.RoomPanelCallback;
import app.room.popup.GiftPanel;
import app.room.popup.HoriGiftPop;
import app.socket.message.MessageFactory;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;

public class GiftPanelBase extends GiftComboPanel {
    public static final String LOG_TAG = "e";

    /**
     * Created on the first showGiftPanel and reused afterwards; destroy sets it back to null so
     * the next opening calls createSender again.
     */
    public HoriGiftPop giftPop;

    public GiftPanelBase(Context context,
                         View giftView,
                         RoomPanelCallback panelListener,
                         RoomPopupManager popupWindow,
                         Dialog dialog,
                         long roomUserId,
                         int roomSource,
                         RoomUiCallback messageSender) {
        super(context, giftView, panelListener, popupWindow, dialog, roomUserId, roomSource, messageSender);
    }

    /**
     * Subclasses override this to supply their own popup type; it runs only while giftPop is null.
     */
    public HoriGiftPop createSender() {
        return new HoriGiftPop(context, popupWindow.getAnchorView());
    }


    @Override
    public void showGiftPanel(int defaultTable) {
        DebugLogger.debug(GiftPanelBase.LOG_TAG, "showGiftView send ROOM_ARTIST_RECEIVER_INFO ");
        // The query goes out before the null and lock checks, so it is sent even when the panel
        // then stays closed.
        String message = MessageFactory.buildQueryRequest();
        messageSender.onMessage(message);

        if (panelListener == null) return;
        if (panelListener.isLocked()) return;

        GiftStore.getInstance().applyPendingCategories();
        if (giftPop == null) {
            giftPop = createSender();
        }

        giftPop.setRoomId(roomUserId, roomSource);
        giftPop.setSeatInfo(giftRecord);
        // A positive defaultTable becomes the session's default mode only after a hide was
        // requested. For example, 3 sets defaultMode to 3, while 0 keeps the old mode; the flag is
        // cleared either way.
        if (hideRequested) {
            if (defaultTable > 0)
                GiftSession.getInstance().defaultMode = defaultTable;
            hideRequested = false;
        }
        giftPop.setPopupListener(giftListener);
        giftPop.setPanelListener(new GiftPanel.OnPanelListener() {
        });
        giftPop.setGiftSendListener(createGiftListener());
        giftPop.setFillMoneyListener(clickListener);
        giftPop.setStockListener(new GiftPanel.OnStockSendListener() {
            @Override
            public void onStockSend(final StockGift gift) {
                // A toast appears only for an activity gift whose interval, daily maximum and gift
                // count are all zero. Its toast text must also be non-empty and
                // panelListener.canShow() must return false. Any non-zero limit ends the check
                // early.
                if (gift == null || !gift.isActivityGift()) {
                    return;
                }
                if (gift.getInterval() != 0 || gift.getMaxPerDay() != 0 || gift.getGiftCount() != 0L) {
                    return;
                }
                String tips = gift.getToast();
                if (!TextUtils.isEmpty(tips) && !panelListener.canShow()) {
                    Util.showToastMessage(context, tips);
                }

            }
        });
        giftPop.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // The chosen receiver is copied into GiftSession's shared selfMember rather than kept in
        // this panel.
        giftPop.setMemberListener(new GiftPanel.OnMemberSelectListener() {
            @Override
            public void onMemberSelected(RoomMember roomMember) {
                copyProfile(GiftSession.getInstance().selfMember, roomMember);
            }
        });

        giftPop.setOnCleanRedIconListener(new GiftScroller.OnCleanRedIconListener() {
            @Override
            public void onLightGiftsChanged(ArrayList<Integer> giftIds) {
                // Passes a request built from the changed light gift ids to messageSender; nothing
                // is sent when no sender is set.
                String message = MessageFactory.buildGiftIdsRequest(giftIds);

                if (null != messageSender)
                    messageSender.onMessage(message);
            }

            @Override
            public void onLightCleared() {
                // Red icons are hidden and message 1 with obj false is queued on the inherited
                // handler only once the store holds no light gift.
                if (!GiftStore.getInstance().hasLightGift()) {
                    giftPop.showRedIcons(false);
                    Message message = handler.obtainMessage(1);
                    message.obj = false;
                    handler.sendMessage(message);
                }
            }
        });
        giftPop.setPresenter(messageSender);
        // Attaching makes the gift popup the host of the shared popup manager, which the
        // custom-number editor can later replace.
        popupWindow.attachHost(giftPop);
        popupWindow.setReportInfo(StatRemarkReporter.resolvePageId("300"), "11", context);
        // Landscape shows the popup from the right edge, otherwise from the bottom; both fades
        // last 250 ms either way.
        if (isHoritation()) {
            popupWindow.showWithSoftInput(Gravity.RIGHT);
            fadeOutAnimation.setDuration(250);
            fadeInAnimation.setDuration(250);
        } else {
            popupWindow.showWithSoftInput(Gravity.BOTTOM);
            fadeOutAnimation.setDuration(250);
            fadeInAnimation.setDuration(250);
        }
        // The entry view is hidden at once and faded out only if it is currently shown. During the
        // fade it is not clickable; at the end it becomes clickable again and the panel callback's
        // state is cleared.
        if (null != giftView && giftView.isShown()) {
            giftView.setVisibility(View.GONE);
            giftView.clearAnimation();
            giftView.startAnimation(fadeOutAnimation);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != giftView) {
                        giftView.setClickable(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != giftView) {
                        giftView.setClickable(true);
                    }
                    if (null != panelListener) {
                        panelListener.clearState();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal resets the gift count whenever a popup exists, whatever host was
                // showing.
                if (giftPop != null) {
                    giftPop.resetGiftCount();
                }
                // The entry view returns with a fade-in only while message 2 is pending on the
                // handler. When that fade ends, the panel callback is closed.
                if (handler.hasMessages(2)) {
                    if (null != giftView) {
                        giftView.setVisibility(View.VISIBLE);
                        giftView.clearAnimation();
                        giftView.startAnimation(fadeInAnimation);
                        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (null != giftView) {
                                    giftView.setClickable(false);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (null != giftView) {
                                    giftView.setClickable(true);
                                }
                                if (null != panelListener) {
                                    panelListener.close();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }

                // onHidden runs only when the manager's host at dismissal is a GiftPanel.
                if (popupWindow.getHost() instanceof GiftPanel && giftPop != null) {
                    giftPop.onHidden();
                }
            }
        });
    }

    public GiftPanel.OnPopupActionListener giftListener = new GiftPanel.OnPopupActionListener() {

        @Override
        public void onPopupHide() {
        }

        // Replaces the gift popup in the shared manager with a number editor shown from the
        // bottom. Confirming dismisses it, sets pendingHide and hands the number to hideGiftView.
        @Override
        public void onCustomNumRequested() {
            GifNumHoriEditPop comboEditPop = new GifNumHoriEditPop(context);
            comboEditPop.setListener(new GifNumHoriEditPop.GifNumListener() {
                @Override
                public void onNumberConfirmed(int number) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    pendingHide = true;
                    hideGiftView(number);
                }
            });
            popupWindow.attachHost(comboEditPop);
            int softInputMode = comboEditPop.getPopupPadding();
            DebugLogger.warn(LOG_TAG, "softInputMode = " + softInputMode);
            // The editor's getPopupPadding value is logged and then used as the soft input mode.
            popupWindow.setSoftInputMode(comboEditPop.getPopupPadding());
            popupWindow.showWithSoftInput(Gravity.BOTTOM);
        }
    };

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // After the inherited exit handling, any doodle on the popup is hidden; the popup itself
        // is kept.
        if (giftPop != null) {
            giftPop.hideDoodle();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releasing and nulling the popup means a later showGiftPanel builds a fresh one.
        if (giftPop != null) {
            giftPop.release();
            giftPop = null;
        }
    }
}
