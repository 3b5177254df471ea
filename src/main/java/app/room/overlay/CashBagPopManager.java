/*
 * Manages a room's floating cash-bag view and its related popups across room changes and activity
 * pause and resume. The constructor wraps the caller's PopupController so that each callback is
 * forwarded null-safely, and a type 1 selection also drops the cached rank popup. showCashBag does
 * nothing until onNewRoom has set roomReady; after that it builds the float view on first use and
 * either adds the bag or requests a grab. Leaving the room clears the float view's bags and
 * dismisses open popups, while destroy also drops the view and the context.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RoomInfo;

import app.common.AppInit;
import app.popup.RoomPopupManager;
import app.room.popup.EmptyPopup;
import app.room.popup.NoOpRoomListener;
import app.room.popup.RedPacketDetailPopup;
import app.room.popup.RedPacketFloatView;

public class CashBagPopManager extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener {

    public Context context;

    public RedPacketFloatView cashBagPop;

    public RedPacketDetailPopup rankPop;

    public EmptyPopup detailPop;

    public NoOpRoomListener cashBagListPop;

    public RoomPopupManager dataSource;

    public PopupController popListener;

    /**
     * Owner id of the current room; onNewRoom compares against it so bags are cleared only when
     * the owner actually changes.
     */
    public long currentUserId;

    public boolean autoOpen;

    /**
     * Set by onNewRoom and never reset in this class, so bags arriving before the first room are
     * dropped.
     */
    public boolean roomReady;

    public CashBagPopManager(Context context, View mainView, RoomPopupManager dataSource, PopupController popListener) {

        this.context = context;

        this.dataSource = dataSource;
        // Inside the anonymous class, popListener names the constructor parameter rather than this
        // field, so every call reaches the caller's controller.
        this.popListener = new PopupController() {

            @Override
            public boolean isShowing() {
                return popListener != null && popListener.isShowing();
            }

            @Override
            public void onOpen() {
                if (popListener != null) {
                    popListener.onOpen();
                }
            }

            @Override
            public void onSelect(int type) {
                // Type 1 drops the cached rank popup reference before the event is forwarded.
                if (type == 1) {
                    rankPop = null;
                }
                if (popListener != null) {
                    popListener.onSelect(type);
                }
            }

            @Override
            public void dismiss() {
                if (CashBagPopManager.this.dataSource != null) {
                    CashBagPopManager.this.dataSource.getHost();
                }
                if (popListener != null) {
                    popListener.dismiss();
                }
            }
        };
    }

    @Override
    public void destroy() {
        dismissAll();
        cashBagPop = null;
        if (rankPop != null) {
            rankPop.dismiss();
            rankPop = null;
        }
        context = null;
    }

    public void dismissAll() {
        if (cashBagPop != null) {
            cashBagPop.updateVisibility(false);
        }
        // The detail and list popups are closed through the controller's dismiss rather than
        // directly.
        if (detailPop != null || cashBagListPop != null) {
            if (popListener != null) {
                popListener.dismiss();
            }
        }
        if (rankPop != null) {
            rankPop.dismiss();
        }
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        // Applies the new flag to an existing float view; a view created later receives it through
        // its constructor.
        if (cashBagPop != null) {
            cashBagPop.setVisibleAndRefresh(autoOpen);
        }
    }

    public void showCashBag(long userId, CashBagDetailBean bagBean, boolean visibleEnabled) {
        if (!roomReady) {
            return;
        }
        if (cashBagPop == null) {
            cashBagPop = new RedPacketFloatView(context, dataSource, autoOpen, userId, popListener);
        }
        cashBagPop.setVisibleEnabled(visibleEnabled);
        // bagBean must be non-null. A bag is added while startup is unfinished or when its amount
        // is below the AppInit threshold; otherwise a grab is requested by send id. For example,
        // with init done and a threshold of 500, an amount of 300 is added and 800 is grabbed.
        if (!AppInit.initDone || bagBean.amount < AppInit.bootDelayMs) {
            cashBagPop.addBag(bagBean);
        } else {
            cashBagPop.requestGrab(bagBean.sendId);
        }
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        if (cashBagPop != null) {
            cashBagPop.clearBags();
        }
        dismissAll();
    }

    @Override
    public void onNewRoom(RoomInfo info) {
        // Re-entering the same owner's room keeps the bags; only a different user id clears them
        // and closes the popups.
        if (info != null && currentUserId != info.getUserId()) {
            if (cashBagPop != null) {
                cashBagPop.clearBags();
            }
            dismissAll();
            currentUserId = info.getUserId();
        }
        roomReady = true;
        // Runs even for the same owner, so an existing float view always carries the latest user
        // id.
        if (cashBagPop != null && info != null) {
            cashBagPop.setUserId(info.getUserId());
        }
    }

    @Override
    public void onShown(boolean landscape) {
        super.onShown(landscape);
    }

    @Override
    public void onPause() {
        if (rankPop != null) {
            rankPop.onPause();
        }
    }

    @Override
    public void onResume() {
        if (rankPop != null) {
            rankPop.onResume();
        }
    }

}
