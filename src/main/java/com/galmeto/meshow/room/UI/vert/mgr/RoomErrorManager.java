/*
 * Turns room error codes, exceptions and force-logout messages into user-facing reactions: error
 * dialogs, toasts, logout, a not-enough-money prompt, a blacklist dialog or a forced-exit page.
 * Most errors go through handleError. It maps a code to an ErrorInfo holding a kind and a string
 * resource id, then dispatches on the kind. Dialog work is deferred with runOnUIThread.
 * handleForceMessage stores a pending forceTag and extras, and a later 201 error consumes them and
 * resets forceTag to 0. Every error dialog is held in mDialog, and showError and
 * showNotEnoughMoneyDialog dismiss the previous one before showing theirs. isShown gates
 * handleError, and onNewRoom resets the force state for each room.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.kkcommon.struct.LoginBlackDesc;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;
import com.galmeto.meshow.room.R;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util2.PopupUtils;
import app.common.AppSetting;
import app.common.util.RoomUiExtCallback;
import app.room.parser.LoginBanParser;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.user.UserConfig;
import app.error2.RoomDialogs;
import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.OverlayCallback;

import java.net.SocketTimeoutException;

public class RoomErrorManager extends BaseRoomOverlay {

    public static final String TAG = "RoomErrorManager";
    /**
     * 0 means no force message is pending; any other value blocks handleForceMessage until it is
     * reset. 17 with a reason selects the blacklist dialog, 2 selects the kick-out page with
     * automatic leave, and 100 comes from a socket timeout.
     */
    public int forceTag;
    /**
     * The one error dialog this manager owns, replaced and dismissed as new ones are shown.
     */
    public Dialog mDialog;
    public CharSequence forceMessage;
    public LoginBlackDesc mLoginBlackDesc;
    public Bundle forceExtras;
    public BaseKKFragment mContext;
    public boolean isShown;

    /**
     * Used by handleException; it is filled lazily with SHOW_ERROR and code 0, which showError
     * turns into the not-connected message.
     */
    public ErrorInfo lastError;
    public OverlayCallback roomCallback;
    /**
     * Set from the room info in onNewRoom and passed to the permission check and the forced-exit
     * dialog.
     */
    public long userId;

    public RoomErrorManager(BaseKKFragment context, OverlayCallback roomCallback) {
        this.mContext = context;
        this.roomCallback = roomCallback;
        final int visibility = context.getMaskedRoomType(context.getRoomMode());
        // Only bit 0 of the masked room type counts: a masked value of 3 gives 3 & 1 = 1, so the
        // overlay is shown, while 2 gives 0, so it is hidden.
        isShown = (visibility & 1) == 1;
    }

    /**
     * code is a string resource id, or 0 when the handler picks its own text or needs none.
     */
    public static class ErrorInfo {
        public ErrorType type;
        public int code;

        public ErrorInfo(ErrorType t, int c) {
            type = t;
            code = c;
        }
    }

    /**
     * The kind alone decides which handler handleError calls.
     */
    public enum ErrorType {
        LOGIN_OTHER, SHOW_ERROR, SHOW_TOAST, SHOW_MONEY_NOT_ENOUGH;

        public int type;

        public ErrorAction action;
    }

    public interface ErrorAction {

    }

    /**
     * The token is cleared before logoutAndPop, so the logout runs without it.
     */
    private void disconnectRoom() {
        AppSetting.getInstance().setToken(null);
        if (null != mDialog) {
            mDialog.dismiss();
        }

        Util.logoutAndPop();
    }

    private void showError(ErrorInfo errorInfo) {
        DebugLogger.verbose(TAG, errorInfo.toString());
        // Nothing is shown while the login blacklist dialog is up, so an error dialog never stacks
        // over it.
        if (Util.isLoginBlackShowing()) {
            return;
        }
        if (null != mDialog) {
            mDialog.dismiss();
        }
        // Code 0 shows the not-connected text, a positive code is shown as its own resource, and a
        // negative code only hides the overlay.
        switch (errorInfo.code) {
            case 0:
                mDialog = Util.showErrorDialogRes(mContext.getRoom(), R.string.kk_room_not_connected);
                break;
            default:
                if (errorInfo.code > 0) {
                    mDialog = Util.showErrorDialogRes(mContext.getRoom(), errorInfo.code);
                    StatRemarkReporter.insertNormalPage("room_error_page", "99");
                } else {
                    roomCallback.onHide();
                }
                break;
        }
        // Kept as the room's error dialog too: the room's connection-lost retry, which shows only
        // while none is showing, does not come over it.
        if (mContext.getRoom() instanceof BaseKKRoom) {
            ((BaseKKRoom) mContext.getRoom()).errorDialog = mDialog;
        }
    }

    /**
     * Returns early when isOwnRoom reports true; otherwise it replaces any current dialog with a
     * prompt to add money.
     */
    private void showNotEnoughMoneyDialog() {
        if (isOwnRoom())
            return;

        if (null != mDialog) {
            mDialog.dismiss();
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext.getRoom());
        builder.setTitle(ResourceUtils.getAppName());
        builder.setMessage(R.string.kk_not_enough_money);
        builder.setPositiveButton(R.string.kk_give_money, (dialog, which) -> onGiveMoney(dialog, which));
        builder.setNegativeButton(R.string.kk_cancel, (dialog, which) -> dialog.dismiss());

        mDialog = builder.create();
        mDialog.show();

        StatRemarkReporter.insertPageWithContext(mContext.getRoom(), "300", "205");
    }

    /**
     * The event is posted sticky, so an EventBus subscriber that registers later still receives
     * it.
     */
    private void onGiveMoney(DialogInterface dialog, int which) {

        dialog.dismiss();
        checkRoomState(false);
        EventBusUtils.postSticky(new CustomEvent<Object>(47));
        StatRemarkReporter.insertPageWithContext(mContext.getRoom(), "300", "206");
    }

    public boolean isOwnRoom() {
        if (userId == UserConfig.getInstance().getUserId()) {
        }

        return false;
    }


    /**
     * The not-logged-into-room toast also shows the overlay first; every toast uses the code as
     * its string resource.
     */
    public final void handleToast(ErrorInfo errorInfo) {
        if (errorInfo.code > 0 && errorInfo.code == R.string.kk_not_login_room_yet) {
            roomCallback.onShow();
        }
        Util.showToastById(errorInfo.code);
    }

    public final void handleLoginOther(ErrorInfo errorInfo) {
        runOnUIThread(() -> disconnectRoom());
    }

    public final void handleMoneyNotEnough(ErrorInfo errorInfo) {
        runOnUIThread(() -> showNotEnoughMoneyDialog());

    }

    /**
     * A socket timeout shows nothing and only sets forceTag to 100. Any other exception, or null,
     * posts lastError. Trace: with tag 100, a later 201 error clears nothing, refreshes, opens the
     * kick-out page, logs room_error_page and resets the tag.
     */
    public void handleException(Exception exception) {
        if (lastError == null) {
            //default error handle
            lastError = new ErrorInfo(ErrorType.SHOW_ERROR, 0);
        }
        if (exception != null) {
            if (exception instanceof SocketTimeoutException) {
                forceTag = 100;
            } else {
                postError(lastError);
            }
        } else {
            postError(lastError);
        }
    }

    public void handleForceMessage(LoginBanParser parser) {
        // The bundle is created on first use and then reused across force messages.
        if (forceExtras == null) forceExtras = new Bundle();
        // Only the first force message counts while one is pending; later ones are dropped until
        // forceTag returns to 0.
        if (forceTag == 0) {
            forceTag = parser.getErrCode();
            forceMessage = parser.getDesc();
            mLoginBlackDesc = parser.getReason();
            forceExtras.putInt("forceTag", forceTag);
            forceExtras.putCharSequence("forceTitle", parser.getTitle());
            forceExtras.putCharSequence("forceMsg", parser.getDesc());
            forceExtras.putCharSequence("forcePositiveStr", parser.getConfirm());
            forceExtras.putCharSequence("forcePositiveUrl", parser.getConfirmJump());
            forceExtras.putCharSequence("forceCancelStr", parser.getCancel());
            forceExtras.putCharSequence("forceCancelUrl", parser.getCancelJump());
            // Tag 17 with a reason marks the blacklist as pending and shows a notice whose button
            // starts login.
            if (forceTag == 17 && mLoginBlackDesc != null) {
                Util.setLoginBlackPending(true);
                PopupUtils.showIKnownPop(mContext.requireContext(),
                        "\u901a\u77e5",
                        forceMessage.toString(), v -> {
                            BaseUtils.INSTANCE.login();
                        });
            } else {
                // Routes through error 201, which builds the kick-out page from the stored tag. If
                // isShown is false, handleError returns at once and forceTag stays set.
                handleError(0, 201);
            }
        }
    }

    /**
     * Logs the code, then shows the dialog on the UI thread.
     */
    public void postError(ErrorInfo errorInfo) {
        DebugLogger.verbose(TAG, "onerror showError finalMsg errormsg = " + errorInfo.code);
        runOnUIThread(() -> showError(errorInfo));
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void checkRoomState(boolean finish) {
        if (!Util.isAllowed(mContext.getRoom(), userId)) {
        }
    }

    /**
     * When true, a not-enough-money error becomes a toast instead of the payment prompt.
     */
    public boolean actorMode = false;

    public void setActorMode(boolean actorMode) {
        this.actorMode = actorMode;
    }

    @Override
    public void onNewRoom(RoomInfo newRoomInfo) {
        // Clearing the tag lets a new room accept force messages again.
        forceTag = 0;
        userId = newRoomInfo.getUserId();
    }

    public void onMemberUpdate(RoomMember older, RoomMember newer, String nickName, int flag) {

    }

    @Override
    public void onShown(boolean show) {
        super.onShown(show);
        // This flag gates handleError, so errors that arrive while the overlay is hidden are
        // dropped.
        this.isShown = show;
    }

    /**
     * Dropped entirely while the overlay is hidden. Codes 20020109 and 20020110 leave errorInfo
     * null, so nothing happens for them. Unknown codes fall back to the not-connected error
     * dialog.
     */
    public void handleError(int msgTag, int errorCode) {
        DebugLogger.info(TAG, "onError->" + errorCode + ",functionId=" + msgTag);
        if (!isShown) {
            return;
        }
        ErrorInfo errorInfo = null;
        switch (errorCode) {
            case 1:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_init_failed);
                break;
            case 2:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_not_exists);
                break;
            case 21:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_black_list);
                break;
            case 101:
                // Error 101 is ignored only for function id 10010299.
                if (10010299 == msgTag)
                    return;
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_not_connected);
                break;
            case 201:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_connect_close);
                break;
            case 20020101:// 没有进入房间
                errorInfo = new ErrorInfo(ErrorType.SHOW_TOAST, R.string.kk_not_enter_room_yet);
                break;
            case 20020102:// 操作需要登陆房间后才能进行
                errorInfo = new ErrorInfo(ErrorType.SHOW_TOAST, R.string.kk_not_login_room_yet);
                break;
            case 20020103:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_login_failed);
                break;
            case 20020104:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_not_exists);
                break;
            case 20020105:// 重复登陆房间或重复发起申请
                errorInfo = new ErrorInfo(ErrorType.SHOW_TOAST, R.string.kk_already_login);
                break;
            case 20020106:
                errorInfo = new ErrorInfo(ErrorType.LOGIN_OTHER, R.string.kk_error_http_invalid_token);
                break;
            case 20020107:
                errorInfo = new ErrorInfo(ErrorType.LOGIN_OTHER, 0);
                break;
            case 20020109:
            case 20020110:
                break;
            case 20020111:
            case 50010202:// 账户余额不足情况
                errorInfo = new ErrorInfo(ErrorType.SHOW_MONEY_NOT_ENOUGH, 0);
                break;
            case 20020114:
                errorInfo = new ErrorInfo(ErrorType.SHOW_TOAST, R.string.kk_friend_logout_already);
                break;
            case 20020115:
                errorInfo = new ErrorInfo(ErrorType.SHOW_TOAST, R.string.kk_gift_not_exists);
                break;
            case 20020118://送礼时，接收方是自己
                errorInfo = new ErrorInfo(ErrorType.SHOW_TOAST, R.string.kk_send_from_to_same);
                break;
            case 20020130:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_enter_disable);
                //禁止进入房间弹窗
                StatRemarkReporter.insertNormalPage("kick_out_page", "99");
                // Besides the error dialog, the presenter is asked to leave the room 5000 ms
                // later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((RoomUiExtCallback) mContext.getPresenter()).onLeaveRoom();
                    }
                }, 5000L);
                break;
            case 20020131://重复登陆房间
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_logined_else);
                break;
            case 20020133://"当前列表已满，请刷新后再试"
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_mem_full);
                break;
            default:
                errorInfo = new ErrorInfo(ErrorType.SHOW_ERROR, R.string.kk_room_not_connected);
                break;
        }
        // Error 201 never uses its own ErrorInfo: with no pending tag it returns silently,
        // otherwise it shows the stored force result.
        if (errorCode == 201) {
            if (forceTag == 0)
                return;
            else if (forceTag == 17) {
                Util.clearUserState();
            }

            roomCallback.onRefresh();

            if (forceExtras == null) forceExtras = new Bundle();
            // The stored message and tag overwrite the bundle's values right before the page reads
            // them.
            forceExtras.putCharSequence("forceMsg", forceMessage);
            forceExtras.putInt("forceTag", forceTag);

            // The same condition as in handleForceMessage chooses the blacklist dialog over the
            // kick-out page.
            if (forceTag == 17 && mLoginBlackDesc != null) {
                runOnUIThread(() -> showBlackListDialog());
            } else {
                runOnUIThread(() -> showKickOutPage());
            }

            return;
        }
        // A null errorInfo here comes from codes that map to no reaction.
        if (null == errorInfo)
            return;
        if (errorInfo.type.equals(ErrorType.SHOW_ERROR)) {
            this.postError(errorInfo);
        } else if (errorInfo.type.equals(ErrorType.LOGIN_OTHER)) {
            this.handleLoginOther(errorInfo);
        } else if (errorInfo.type.equals(ErrorType.SHOW_TOAST)) {
            this.handleToast(errorInfo);
        } else if (errorInfo.type.equals(ErrorType.SHOW_MONEY_NOT_ENOUGH)) {
            if (actorMode) {
                Util.showToastOnMain(ResourceUtils.getString(R.string.kk_actor_not_enough_money));
            } else {
                this.handleMoneyNotEnough(errorInfo);
            }
        }
    }

    /**
     * Resets the tag so the next force message is accepted.
     */
    private void showBlackListDialog() {
        Util.showLoginBlackDialog(mLoginBlackDesc);
        forceTag = 0;
    }

    private void showKickOutPage() {
        // The dialog is skipped while the blacklist dialog shows, but the stats, the timed leave
        // and the tag reset still happen.
        if (!Util.isLoginBlackShowing()) {
            mDialog = RoomDialogs.showForceExitDialog(mContext, userId, forceExtras);
        }
        if (forceTag != 2) {
            StatRemarkReporter.insertNormalPage("room_error_page", "99");
        } else {
            StatRemarkReporter.insertNormalPage("kick_out_page", "99");
        }
        // 5s后自动退出房间
        if (forceTag == 2) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((RoomUiExtCallback) mContext.getPresenter()).onLeaveRoom();
                }
            }, 5000L);

        }
        forceTag = 0;
    }


}
