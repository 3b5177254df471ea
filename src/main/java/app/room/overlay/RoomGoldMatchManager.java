/*
 * Manages a room's guard information popup and guard purchase popup, the latter hosted inside a
 * shared RoomPopupManager. The constructor wraps the caller's RoomDialogView so that callbacks are
 * forwarded null-safely, and some also act here: progress codes clear cached popups, setMode opens
 * the purchase popup and refresh opens the information popup. Room changes, exit and destroy close
 * the popups through dismissPops, and pause and resume are passed on to the popups that exist.
 */
package app.room.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.struct.RoomInfo;
import app.popup.FullBottomPopup;

import app.common.util.RoomUiCallback;
import app.popup.RoomPopupManager;
import app.room.popup.GuardBuyPopup;
import app.room.popup.GuardInfoPopup;

import java.util.ArrayList;

public class RoomGoldMatchManager extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener {

    public Context context;

    public View anchorView;

    public RoomPopupManager dataSource;

    public GuardInfoPopup pop;

    public FullBottomPopup goldMatchPop;

    public GuardBuyPopup currentPop;

    public RoomDialogView popListener;

    /**
     * Owner id of the current room; both show methods overwrite it with the id they receive.
     */
    public long roomUserId;

    public RoomUiCallback room;

    public RoomGoldMatchManager(Context context, RoomUiCallback host, View anchorView, RoomPopupManager dataSource, RoomDialogView popListener) {
        this.room = host;
        this.context = context;
        this.anchorView = anchorView;
        this.dataSource = dataSource;
        // Inside the anonymous class, popListener names the constructor parameter, not this field,
        // so forwarding reaches the caller's view.
        this.popListener = new RoomDialogView() {

            @Override
            public boolean isReady() {
                return popListener != null && popListener.isReady();
            }

            @Override
            public void showLoading() {
                if (popListener != null) {
                    popListener.showLoading();
                }
            }

            @Override
            public void setProgress(int progress) {
                if (popListener != null) {
                    popListener.setProgress(progress);
                }
                // Code 1 forgets the information popup so the next showGiftPop builds a new one;
                // code 2 clears the match popup reference.
                if (progress == 1) {
                    pop = null;
                } else if (progress == 2) {
                    goldMatchPop = null;
                }
            }

            @Override
            public void hideLoading() {
                if (popListener != null) {
                    popListener.hideLoading();
                }
            }

            @Override
            public void dismiss() {
                // Closes the shared manager only while it hosts a purchase popup and is showing,
                // leaving other hosted content alone.
                if (RoomGoldMatchManager.this.dataSource != null && RoomGoldMatchManager.this.dataSource.getHost() instanceof GuardBuyPopup && RoomGoldMatchManager.this.dataSource.isShowing()) {
                    RoomGoldMatchManager.this.dataSource.dismiss();
                }
            }

            @Override
            public void setRoomId(long roomId) {
                if (popListener != null) {
                    popListener.setRoomId(roomId);
                }
            }

            @Override
            public void setMode(int mode, boolean quit) {
                // Passes mode as the level and quit as the banner flag; since the stored owner id
                // is reused, a new purchase popup is built only when none is cached.
                showMatchPop(roomUserId, mode, quit, false);
                if (popListener != null) {
                    popListener.setMode(mode, quit);
                }
            }

            @Override
            public void setTitle(long roomId, String title) {
                if (popListener != null) {
                    popListener.setTitle(roomId, title);
                }
            }

            @Override
            public void refresh() {
                showGiftPop(roomUserId);
                if (popListener != null) {
                    popListener.refresh();
                }
            }

        };
    }

    @Override
    public void destroy() {
        dismissPops();
        context = null;
        anchorView = null;
    }

    public void dismissPops() {
        if (goldMatchPop != null) {
            throw null;
        }

        // The purchase popup is closed through the wrapper's dismiss, which acts on the shared
        // manager.
        if (currentPop != null) {
            if (popListener != null) {
                popListener.dismiss();
            }
        }

        if (pop != null) {
            pop.dismiss();
        }
    }

    public boolean isPopShowing() {
        // A purchase popup counts as showing through the shared manager's state rather than its
        // own.
        if (dataSource != null && dataSource.getHost() instanceof GuardBuyPopup && dataSource.isShowing()) {
            return true;
        } else if (pop != null && pop.isShowing()) {
            return true;
        } else if (goldMatchPop != null) {
            throw null;
        }
        return false;
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        dismissPops();
    }

    @Override
    public void onNewRoom(RoomInfo info) {
        // Only a change of owner closes the popups and stores the new id; re-entering the same
        // room keeps them.
        if (info != null && roomUserId != info.getUserId()) {
            dismissPops();
            roomUserId = info.getUserId();
        }
    }

    @Override
    public void onPause() {
        if (pop != null) {
            pop.onPause();
        }
        if (goldMatchPop != null) {
            throw null;
        }
        if (currentPop != null) {
            currentPop.onPause();
        }
    }

    @Override
    public void onResume() {
        if (pop != null) {
            pop.onResume();
        }
        if (goldMatchPop != null) {
            throw null;
        }
        if (currentPop != null) {
            currentPop.onResume();
        }
    }

    public void updateUserList(ArrayList<Long> idList, ArrayList<Integer> levelList) {
        if (pop != null) {
            pop.updateGuards(idList, levelList);
        }
    }

    public void showMatchPop(long id, int level, boolean banner, boolean showMenu) {
        // With roomUserId 7 and a cached popup, a call for id 7 does nothing, while id 8 replaces
        // the popup and moves roomUserId to 8.
        if (roomUserId != id || currentPop == null) {
            roomUserId = id;
            currentPop = new GuardBuyPopup(context, id, level, banner, showMenu);
            // The new popup is attached to the shared manager and given its window before the
            // dismiss listener and display are set up.
            dataSource.attachHost(currentPop);
            dataSource.setReportInfo(null, "305", context);
            this.currentPop.setListener(popListener);
            this.currentPop.setPopupWindow(dataSource.getPopupWindow());
            dataSource.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Notifies the popup before dropping it, so a later call for the same id
                    // builds a fresh one.
                    if (currentPop != null) {
                        currentPop.notifyPopupClosed();
                    }
                    currentPop = null;
                }
            });
            dataSource.showWithSoftInput(Gravity.BOTTOM);
        }
    }

    public void showGiftPop(long id) {
        this.roomUserId = id;
        // The information popup is built once and reused; later calls change only the stored owner
        // id, so a reused popup keeps the id it was built with.
        if (pop == null) {
            pop = new GuardInfoPopup(context, this.room, id, anchorView, popListener);
        }
        pop.show();
    }
}
