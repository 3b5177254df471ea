/*
 * Keeps the broadcaster's pasters in step between the selection panel, the on-screen overlay and
 * the server. The constructor fetches the room's paster catalog. Until the catalog arrives, work
 * that needs it waits in pendingTask or pendingTaskAfterRequest and is run by the result callback,
 * and a failed fetch is retried the next time such work is queued. Saved pasters from PushSetting
 * are filtered against the catalog, drawn through showPasterListOnUi and then sent by
 * sendPasterSelect, which also writes the list back to PushSetting. Dragging, removing and editing
 * text change the list and send it again; most entry points do nothing while isShow() is false.
 */
package app.room.push.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;

import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomPastersInfo;
import com.galmeto.kkpush.PushSetting;
import com.galmeto.meshow.push.R;

import app.callback.InputCallback;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.popup.RoomPopupManager;
import app.util3.EmptyUtil;
import app.util3.Logger;
import app.util3.StatRemarkReporter;
import app.util3.Task;
import app.push.control.RoomPushActions;
import app.room.message.dispatch.RoomRequestBuilder;
import app.room.overlay.PasterManager;
import app.room.overlay.PasterOverlay;
import app.main.room.push.view.paster.PasterPanelView;

import java.util.ArrayList;
import java.util.Iterator;

public class PasterPresenter extends PasterOverlay {
    public final static String TAG = "j";

    public RoomPopupManager panelManager;
    public RoomPushActions pasterAction;

    public PasterPanelView pasterView;
    public InputCallback<Integer, String> inputCallback;

    public RoomPastersInfo roomPastersInfo;
    public ArrayList<PasterInfo> pasterInfos;

    /**
     * Deferred send of the saved pasters, queued by checkAndSendPasters while the catalog is
     * missing; beforeNewRoom and destroy clear it.
     */
    public Task pendingTask;
    /**
     * Deferred panel refresh queued by showPasterView; when the catalog arrives it runs before
     * pendingTask.
     */
    public Task pendingTaskAfterRequest;
    /**
     * Written by the request callbacks and read by callers. It is true only after onError and is
     * cleared when each request starts, so a retry never starts while a request is still in
     * flight.
     */
    private volatile boolean pastersRequestFailed;

    public PasterPanelView.PasterPanelListener pasterViewListener = new PasterPanelView.PasterPanelListener() {
        @Override
        public void onPasterSelect(PasterInfo pasterInfo) {
            if (panelManager != null && panelManager.isShowing()) {
                panelManager.dismiss();
            }
            if (pasterInfo != null) {
                // Choosing from the panel replaces the whole list with one new PasterInfo built
                // from the choice, so only that paster stays on screen; it is then drawn and sent.
                pasterInfos = new ArrayList<>();
                PasterInfo pasterInfo1 = new PasterInfo(pasterInfo);
                pasterInfos.add(pasterInfo1);
                showPasterListOnUi(pasterInfos);
                StatRemarkReporter.insertRemarkPairs("pasters_pop_page", "pasterSelect", "pasterId", pasterInfo.id + "");
            }
        }

        @Override
        public void onDismiss() {
            if (panelManager != null && panelManager.isShowing()) {
                panelManager.dismiss();
            }
        }
    };

    public PasterRemoveController.PasterDragCallback layerListener = new PasterRemoveController.PasterDragCallback() {
        @Override
        public void onPasterRemoved(int pasterId) {
            // Works on the list held by PushSetting, not the pasterInfos field. When no entry has
            // the id, the list is left unchanged but is still sent.
            ArrayList<PasterInfo> pasterInfos = PushSetting.getInstance().getPasterInfos();
            int indexToRemove = -1;
            if (pasterInfos != null && pasterInfos.size() > 0) {
                for (int i = 0; i < pasterInfos.size(); i++) {
                    if (pasterId == pasterInfos.get(i).id) {
                        indexToRemove = i;
                        break;
                    }
                }
            }
            if (indexToRemove >= 0) {
                if (pasterInfos != null) {
                    pasterInfos.remove(indexToRemove);
                }
            }
            sendPasterSelect(pasterInfos);
        }

        @Override
        public void onPasterDragEnd(int pasterId, float left, float top) {
            // A drag is only recorded while shown. It is sent when the id is found in pasterInfos,
            // without redrawing the overlay.
            if (!isShow()) return;
            Logger.debug(TAG, "onPositionChange pasterId = " + pasterId + " left = " + left + " top  = " + top);
            boolean needRequest = setPasterPosition(pasterId, left, top);
            if (needRequest) {
                sendPasterSelect(pasterInfos);
            }
        }

        @Override
        public void onPasterClicked(int pasterId, String defaultText) {
            // Passes the tapped paster's id and current text to inputCallback, which destroy sets
            // to null.
            EmptyUtil.ifNotEmpty(inputCallback, callback -> {
                callback.invoke(pasterId, defaultText);
            });
        }
    };

    public PasterPresenter(Context context, View rootView, RoomPopupManager panelManager, RoomPushActions action, InputCallback<Integer, String> inputCallback) {
        super(context, rootView);
        this.panelManager = panelManager;
        this.pasterAction = action;
        this.inputCallback = inputCallback;

        // The catalog fetch starts at construction, so roomPastersInfo may already be set by the
        // time pasters are first shown.
        requestPasters();
    }

    @Override
    public PasterManager getPresenter() {
        // Created only once the overlay root exists, so this returns null until checkInit has
        // inflated it.
        if (pasterPresenter == null && context != null && pasterRoot != null)
            pasterPresenter = new PasterRemoveController(context, pasterRoot, layerListener);
        return pasterPresenter;
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        super.onNewRoom(roomInfo);
        // Queues the saved pasters again for the new room, because beforeNewRoom dropped any send
        // left from the previous room.
        checkAndSendPasters();
    }

    @Override
    public void checkInit() {
        if (!isShow()) return;
        // pasterRoot is null only before the first inflation, so the ViewStub is inflated once; a
        // ViewStub cannot be inflated a second time.
        if (pasterRoot == null) {
            ((ViewStub) rootView.findViewById(R.id.stub_paster_view)).inflate();
            pasterRoot = rootView.findViewById(R.id.paster_root);
            pasterPresenter = getPresenter();
            Logger.debug(TAG, "checkInit init end");
        }
    }

    /**
     * Runs when the catalog arrives and uses whatever pasterInfos holds at that moment, not what
     * it held when the task was queued.
     */
    private void sendPendingPasters() {
        removeUnmatchedPasters(roomPastersInfo, pasterInfos);
        if (pasterInfos.size() > 0) {
            showPasterListOnUi(pasterInfos);
        }
    }

    private void refreshPasterView() {
        pasterView.updateRoomPastersInfo(roomPastersInfo);
    }

    public final void checkAndSendPasters() {
        if (!isShow()) return;
        // Reads the saved list again on each call and replaces the field; a null list means
        // nothing is saved and nothing is sent.
        pasterInfos = PushSetting.getInstance().getPasterInfos();
        Logger.debug(TAG, "checkIfNeedSendPasters pasterInfos = " + pasterInfos);
        if (pasterInfos == null) return;
        // Without the catalog the saved pasters cannot be checked, so the send waits for the
        // request; a later call replaces an earlier pending task.
        if (roomPastersInfo == null) {
            pendingTask = () -> {
                sendPendingPasters();
            };
            // Retries only after a failure; otherwise the first request is still pending and its
            // result will run the task.
            if (pastersRequestFailed) requestPasters();
        } else {
            // When filtering leaves an empty list, nothing is drawn or sent.
            removeUnmatchedPasters(roomPastersInfo, pasterInfos);
            if (pasterInfos.size() > 0) {
                showPasterListOnUi(pasterInfos);
            }
        }
    }

    /**
     * Removes in place, through the iterator, every paster found in neither catalog list; contains
     * matches by PasterInfo.equals. Example: saved [A, B] with textPasterList [A] and a null
     * picturePasterList leaves [A]. A null catalog leaves the list untouched.
     */
    public final void removeUnmatchedPasters(RoomPastersInfo roomPastersInfo, ArrayList<PasterInfo> pasterInfos) {
        if (roomPastersInfo == null || pasterInfos == null || pasterInfos.size() == 0) return;
        Iterator<PasterInfo> iterator = pasterInfos.iterator();
        while (iterator.hasNext()) {
            PasterInfo pasterInfo = iterator.next();
            boolean needRemove = true;
            if ((roomPastersInfo.textPasterList != null && roomPastersInfo.textPasterList.contains(pasterInfo))
                    || (roomPastersInfo.picturePasterList != null && roomPastersInfo.picturePasterList.contains(pasterInfo))) {
                needRemove = false;
            }
            if (needRemove) {
                iterator.remove();
            }
        }
    }

    public void onPasterInputOk(int pasterId, String content) {
        Logger.debug(TAG, "onPasterInputOk pasterId = " + pasterId + " content = " + content);
        // Only the first paster with this id gets the text; when none matches, nothing is redrawn
        // or sent.
        boolean needRequest = setPasterText(pasterId, content);
        if (needRequest) {
            showPasterListOnUi(pasterInfos);
        }
    }

    /**
     * @param pasterId paster id
     * @param left     paster posX
     * @param top      paster posY
     * @return true if paster info changed
     */
    public final boolean setPasterPosition(int pasterId, float left, float top) {
        if (pasterInfos != null && pasterInfos.size() > 0) {
            Iterator<PasterInfo> iterator = pasterInfos.iterator();
            while (iterator.hasNext()) {
                PasterInfo pasterInfo = iterator.next();
                // Stops at the first match, so a later entry with the same id keeps its old
                // position.
                if (pasterInfo.id == pasterId) {
                    pasterInfo.posX = left;
                    pasterInfo.posY = top;
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean setPasterText(int pasterId, String text) {
        if (pasterInfos != null && pasterInfos.size() > 0) {
            Iterator<PasterInfo> iterator = pasterInfos.iterator();
            while (iterator.hasNext()) {
                PasterInfo pasterInfo = iterator.next();
                if (pasterInfo.id == pasterId) {
                    pasterInfo.defaultText = text;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Request paster info from server
     */
    public final void requestPasters() {
        Logger.debug(TAG, "requestPasters");
        pastersRequestFailed = false;
        ApiRequests.getInstance().requestRoomPasters(new ResultCallback<RoomPastersInfo>() {
            @Override
            public void onError(long code, String msg) {
                Logger.debug(TAG, "requestPasters onError code = " + code + " msg = " + msg);
                pastersRequestFailed = true;
            }

            @Override
            public void onResult(RoomPastersInfo pastersInfo) {
                Logger.debug(TAG, "requestPasters onResult roomPastersInfo = " + pastersInfo);
                // The panel refresh runs before the deferred send. Each task is cleared after it
                // runs, so it fires only once per queueing.
                roomPastersInfo = pastersInfo;
                if (pendingTaskAfterRequest != null) {
                    pendingTaskAfterRequest.execute();
                    pendingTaskAfterRequest = null;
                }
                if (pendingTask != null) {
                    pendingTask.execute();
                    pendingTask = null;
                }
            }
        });
    }

    public final void sendPasterSelect(ArrayList<PasterInfo> pasterInfos) {
        if (!isShow()) return;
        Logger.debug(TAG, "sendPasterSelect pasterInfos = " + pasterInfos + " mAction = " + pasterAction);
        // Sends and saves only when both the list and the action exist. An empty list is still
        // sent and saved, for example after removing the last paster.
        if (pasterInfos != null && pasterAction != null) {
            pasterAction.onMessage(RoomRequestBuilder.buildPasterSelectRequest(pasterInfos));
            PushSetting.getInstance().setPasterInfos(pasterInfos);
        }
    }

    public void showPasterListOnUi(final ArrayList<PasterInfo> pasterInfos) {
        if (!isShow()) return;
        // Drawing is posted through runOnUIThread because this path is also reached from the
        // catalog result callback through pendingTask.
        runOnUIThread(() -> {
            showPasterList(pasterInfos);
        });
    }

    private void showPasterList(ArrayList<PasterInfo> pasterInfos) {
        // Inflates the overlay on first use. If the overlay still cannot be created, the list is
        // sent anyway.
        checkInit();
        EmptyUtil.ifNotEmpty(pasterPresenter, presenter -> {
            presenter.setPasters(pasterInfos);
        });
        sendPasterSelect(pasterInfos);
    }

    public void showPasterView() {
        if (!isShow()) return;
        if (panelManager == null || context == null) return;
        // Closes whatever panel is open so the paster panel replaces it; the panel view is created
        // once and then reused.
        if (panelManager.isShowing()) {
            panelManager.dismiss();
        }
        if (pasterView == null) pasterView = new PasterPanelView(context, pasterViewListener);
        panelManager.attachHost(pasterView);
        panelManager.showWithSoftInput(Gravity.BOTTOM);
        if (roomPastersInfo != null) {
            pasterView.updateRoomPastersInfo(roomPastersInfo);
        } else {
            // Until the catalog arrives the panel opens empty. The refresh is queued, and after a
            // failed fetch a new request is started.
            pendingTaskAfterRequest = () -> {
                refreshPasterView();
            };
            if (pastersRequestFailed) requestPasters();
        }
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        // Drops the deferred send so the previous room's pasters are not sent after the switch; a
        // queued panel refresh is kept.
        pendingTask = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the callback and queued work, so a late catalog result runs no queued task and
        // taps no longer reach inputCallback.
        inputCallback = null;
        pendingTask = null;
        pendingTaskAfterRequest = null;
    }
}
