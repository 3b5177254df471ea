/*
 * Drives the anchor side of a PK: results forwarded by the widget update pkState and pkMode,
 * request methods send MessageFactory messages through action.onMessage, and one CountDownTimer
 * runs either an invite or a match countdown. Result handlers pass their code to
 * PkErrorMessages.handlePkError and most act only when it returns true. pkMode holds the current
 * invite id, and accept or refuse results carrying another id are dropped. When the timer
 * finishes, or stopInvitingTimer runs its onFinish by hand, pkState returns to IDLE and the popup
 * is told the countdown ended.
 */
package app.pk.popup

import app.common.util.PushRoomConfig
import app.common.util.RoomUiCallback
import app.resource.TaskState
import app.pk.ui.PkErrorMessages
import app.pk.ui.PkPresenter
import app.socket.message.MessageFactory
import app.util2.Analytics
import app.util2.ToastUtils
import app.util3.Logger
import app.util3.Util
import android.os.CountDownTimer
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager
import com.galmeto.meshow.api.response.PkEndBean
import com.galmeto.meshow.push.R
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkState

/**
 * 主播端pk控制面板逻辑实现类
 * 也负责发射逻辑对应的消息实体，包括：
 * 1、查询提前结束次数、清理pk消息
 * 2、显示匹配弹窗、邀请弹窗
 * 3、邀请倒计时、匹配超时
 * 4、发出邀请、取消、接受、拒绝
 */
class PushPkPresenter(action: RoomUiCallback) : PkPresenter(action) {
    // 邀请计时器
    private var inviteTimer: CountDownTimer? = null

    // 匹配时长，秒
    private var matchTime: Long = 0


    /**
     * If findRegion(template, 0) returns a value, its userId is set to uid first; both branches
     * return a PushRoomConfig built from uid with the same fixed arguments 9, 1 and 2.
     */
    public override fun createPunishConfig(uid: Long, template: Template): PushRoomConfig = RoomTemplateManager.instance
            .findRegion(template, 0)?.let {
                it.userId = uid
                PushRoomConfig(uid, 9, 1, 2, template)
            }?: PushRoomConfig(uid, 9, 1, 2, template)

    /**
     * Takes the room id and source from action.state, with fixed arguments 4 and 2.
     */
    public override fun createRoomConfig(template: Template) =
            PushRoomConfig(action.state.roomId, action.state.roomSource, 4, 2, template)

    override fun onPkingEnd(type: Int, pkEndBean: PkEndBean) {
        super.onPkingEnd(type, pkEndBean)
        // After the base class handles the end, a presenter still in PUNISHING evaluates the
        // result.
        if (pkState === PkState.PUNISHING) {
            checkPkResult()
        }
    }

    // 重置
    override fun reset() {
        super.reset()
        // If a timer exists, its onFinish also runs here, so reset leaves pkState IDLE and
        // notifies the popup.
        stopInvitingTimer()
    }

    /**
     * 检查pk结果
     */
    fun checkPkResult() {
        // The node with the larger pkTotal wins, and a missing node or total counts as 0; equal
        // totals leave winnerId at 0, e.g. start 500 against current 300 picks the start node's
        // userId.
        val info = pkInfo
        if (info != null) {
            var winnerId: Long = 0
            val startNode = info.startNode
            val currentNode = info.currentNode

            // 判断赢家
            if ((startNode?.pkTotal ?: 0L) > (currentNode?.pkTotal ?: 0L)) {
                if (startNode != null) winnerId = startNode.userId
            } else if ((startNode?.pkTotal ?: 0L) < (currentNode?.pkTotal ?: 0L) && currentNode != null) {
                winnerId = currentNode.userId
            }

            if (winnerId < roomId) {
            }
        }
    }

    /**
     * Null when the base class holds no view, and every popup call below uses ?. so it is then
     * skipped.
     */
    val popupManager: PkPopupManager?
        get() = view as PkPopupManager?

    /**
     * 接收到接受pk邀请的结果
     */
    fun onAcceptPkResult(code: Int, inviteId: Int) {
        Logger.d(TAG, "onAcceptPkResult code = $code, inviteId = $inviteId")
        // A result for a non-positive id or for an invite other than pkMode is ignored.
        if (inviteId <= 0 || pkMode != inviteId) return
        PkErrorMessages.handlePkError(code)
        // The timer stops whatever handlePkError returned, and its onFinish sets pkState to IDLE.
        stopInvitingTimer()
    }

    /**
     * 重置pk状态
     */
    fun resetPkState(pkId: Long) {
        pkState = PkState.IDLE
    }

    /**
     * 接收到发送pk邀请的结果
     */
    fun onInvitePkResult(
            code: Int,
            inviteId: Int,
            actorId: Long?,
            nickName: String?,
            actorPortrate: String?
    ) {
        Logger.d(
                TAG,
                "onInvitePKResult " +
                        "code = $code, " +
                        "inviteId = $inviteId, " +
                        "inviteUserId = $actorId, " +
                        "inviteNickname = $nickName, " +
                        "invitePortrait = $actorPortrate"
        )
        // On success the invite id becomes pkMode; a positive actorId means another anchor invited
        // us, otherwise the result is for our own outgoing invite.
        if (PkErrorMessages.handlePkError(code)) {
            pkMode = inviteId
            if (null != actorId && actorId > 0) {
                // 收到邀请
                pkState = PkState.BEINGINVIT
                popupManager?.showInvitedBtn(actorId, nickName, actorPortrate)
            } else {
                // 邀请别人
                pkState = PkState.INVITING
            }
            // Both directions get a 60-second countdown in mode 0 (TIMEOUT_MS).
            startInvitingTimer(TIMEOUT_MS, 0)
        }
    }

    /**
     * 打开pk匹配的结果
     */
    fun onOpenPkMatch(actorId: Long, code: Int, matchTime: Long) {

        Logger.d(TAG, "onOpenPKMatch actorId = $actorId, code = $code")
        Analytics.log("onOpenPKMatch actorId = $actorId, code = $code, matchTime = $matchTime")
        // matchTime is in seconds and is kept for InvitingTimer.onTick; zero starts no countdown,
        // while e.g. 30 starts a 30000 ms timer in match mode 1.
        this.matchTime = matchTime
        if (matchTime != 0L) {
            startInvitingTimer(matchTime * 1000, 1)
        }
        // The timer starts before the code is checked, so a failed open cancels it without
        // onFinish, leaving pkState as it was, and tells the popup about the error.
        if (PkErrorMessages.handlePkError(code)) {
            pkState = PkState.MATCHING
        } else {
            cancelInvitingTimer()
            popupManager?.onPkMatchError()
        }
    }

    /**
     * 取消匹配
     */
    fun onMatchCancelled() {
        // cancel only stops the ticks; onFinish does not run, so pkState is not reset here.
        cancelInvitingTimer()
        popupManager?.onPkMatchEnd()
    }

    /**
     * 开始pk
     */
    fun onPkStart(beginTime: Long) {
        // beginTime is taken as seconds and runs the match-mode timer (mode 1).
        startInvitingTimer(beginTime * 1000, 1)
        popupManager?.updateMatchingPop()
    }

    /**
     * pk匹配成功
     */
    fun onPkMatchSuccess(pkId: Int) {
        Logger.d(TAG, "onPkMatchSuccess pkId = $pkId")
        // Cancelling directly skips onFinish, so neither the no-anchor toast nor the IDLE reset
        // happens.
        inviteTimer?.cancel()
        Util.showToastById(R.string.kk_happy_pk_match_success)
    }

    /**
     * 接收到邀请拒绝的回调
     */
    fun onRefusePkResult(code: Int, inviteId: Int) {
        Logger.d(TAG, "onRefusePkResult code = $code, inviteId == $inviteId")
        // Same id filter as onAcceptPkResult.
        if (inviteId <= 0 || pkMode != inviteId) return
        if (PkErrorMessages.handlePkError(code)) {
            // The toast depends on our side: BEINGINVIT means we refused, INVITING means our
            // invite was refused.
            if (pkState === PkState.BEINGINVIT) Util.showToastById(R.string.push_pk_refuse_success)
            else if (pkState === PkState.INVITING) Util.showToastById(R.string.push_pk_be_refused)
            popupManager?.hideInvitedBtn()
        }
        // The state returns to IDLE even when handlePkError fails.
        pkState = PkState.IDLE
        stopInvitingTimer()
    }

    /**
     * 同意pk邀请
     */
    fun acceptPkInvite() {
        Logger.d(TAG, "reqAcceptPkInvite")
        stopInvitingTimer()
        // The stop above already set pkState to IDLE through onFinish; no message is sent when no
        // invite is held (pkMode 0).
        if (pkMode > 0) action.onMessage(MessageFactory.buildInviteStatus(pkMode))
    }

    /**
     * 取消pk邀请
     */
    fun cancelPkInvite() {
        Logger.d(TAG, "reqCancelPkInvite inviteId = $pkMode")
        // With an invite held, the countdown stops, a message for it is sent and pkMode is
        // cleared; the state is forced to IDLE in every case.
        if (pkMode > 0) {
            stopInvitingTimer()
            action.onMessage(MessageFactory.buildInviteReject(pkMode))
            pkMode = 0
        }
        if (pkState !== PkState.IDLE) {
            pkState = PkState.IDLE
        }
    }

    /**
     * 取消pk匹配
     */
    fun cancelPkMatch() {
        Logger.d(TAG, "reqCancelPkMatch roomId = $roomId")
        // Requests go out only for a positive roomId.
        if (roomId > 0) action.onMessage(MessageFactory.buildActorQuery(roomId))
    }

    /**
     * 主动取消PK
     */
    fun clearPk() {
        Logger.d(TAG, "reqClearPk")
        val pk = pkInfo
        if (pk != null) {
            // Nothing is sent without pkInfo; the message carries the current PK's type.
            action.onMessage(MessageFactory.buildPkRequest(pk.type))
        }
    }

    /**
     * 查询pk提前结束次数
     */
    fun requestPkEarlyEndTimes() {
        Logger.d(TAG, "reqPkEarlyEndTimes")
        action.onMessage(MessageFactory.buildStatusQuery())
    }

    /**
     * 邀请主播PK
     * @param anchorId 要邀请的主播id
     * @param interval 邀请的持续时间
     */
    fun requestPkInvite(anchorId: Long, interval: Long) {
        Logger.d(TAG, "reqPkInvite invitedUserId = $anchorId, interval = $interval")
        // No state changes here; pkState becomes INVITING only when onInvitePkResult succeeds.
        action.onMessage(MessageFactory.buildPkInterval(anchorId, interval))
    }

    /**
     * 请求pk匹配
     *
     * @param type 匹配类型
     */
    fun requestPkMatch(type: Int) {
        Logger.d(TAG, "reqPkMatch roomId = $roomId")
        if (roomId > 0) action.onMessage(MessageFactory.buildActorType(roomId, type))
    }

    /**
     * 拒绝pk邀请
     */
    fun refusePkInvite() {
        Logger.d(TAG, "reqRefusePkInvite")
        if (pkMode > 0) {
            // Neither state nor timer changes here; onRefusePkResult does that when the result
            // arrives.
            action.onMessage(MessageFactory.buildInviteReply(pkMode))
        }
    }

    /**
     * 显示pK底部面板
     */
    fun showActorPkPop() {
        Logger.d(TAG, "reqShowActorPkPop")
        // IDLE, INVITING and MATCHING open a popup, while a pending invite or a running or
        // punishing PK only shows a toast.
        when (pkState) {
            PkState.IDLE -> popupManager?.showPkPop(pkState)
            PkState.INVITING -> popupManager?.showInvitingPop()
            PkState.MATCHING -> popupManager?.showMatchingPop()
            PkState.BEINGINVIT -> Util.showToastById(R.string.kk_happy_pk_being_invited)
            PkState.PKING, PkState.PUNISHING -> Util.showToastById(R.string.kk_happy_pk_starting)
            else -> {
            }
        }
    }

    /**
     * 开始邀请计时
     *
     * @param time 时间
     * @param type 0 邀请，其他为匹配
     */
    fun startInvitingTimer(time: Long, type: Int) {
        Logger.d(TAG, "startInvitingTimer")
        // The old timer is cancelled without onFinish, so swapping countdowns does not reset
        // pkState.
        inviteTimer?.cancel()
        inviteTimer = InvitingTimer(type, this, time)
        inviteTimer?.start()
    }

    /**
     * 停止邀请计时并回调
     */
    fun stopInvitingTimer() {
        Logger.d(TAG, "stopInvitingTimer")
        inviteTimer?.cancel()
        // Calling onFinish by hand makes the stop behave like a natural expiry: the popup is
        // notified and pkState is set to IDLE.
        inviteTimer?.onFinish()
    }

    /**
     * 停止邀请计时
     */
    fun cancelInvitingTimer() {
        inviteTimer?.cancel()
    }

    override fun onPkInfo(pkTask: TaskState) {
        Logger.d(TAG, "onPkInfo pkInfo = $pkTask")
        super.onPkInfo(pkTask)
        // The early-end count is queried on every pkInfo update.
        requestPkEarlyEndTimes()
        if (pkState === PkState.PUNISHING) {
            checkPkResult()
        }
    }

    /**
     * 倒计时（邀请或者匹配）
     */
    private class InvitingTimer(private val mode: Int, private val presenter: PushPkPresenter, milliseconds: Long) : CountDownTimer(milliseconds, 1000) {

        override fun onFinish() {
            // Mode 0 ends an invite; any other mode ends a match, with the no-anchor toast shown
            // only while still MATCHING.
            if (mode == 0) {
                presenter.popupManager?.onInvitingCountdownFinish()

            } else {
                if (presenter.pkState === PkState.MATCHING) {
                    ToastUtils.showBottomShortToast("暂无主播，请稍后再试")
                }
                // 到达匹配时间
                presenter.popupManager?.onMatchCountdownFinish()
            }
            // Both modes end in IDLE.
            presenter.pkState = PkState.IDLE
        }

        override fun onTick(millisUntilFinished: Long) {
            if (mode == 0) presenter.popupManager?.onInvitingCountingDown(millisUntilFinished)
            else {
                presenter.popupManager?.updateMatchingPopCountdown(millisUntilFinished)
                // Hides the match popup once 10 seconds have passed; e.g. matchTime 30 hides it on
                // the tick where 20 whole seconds remain.
                if (presenter.matchTime != 0L &&
                    presenter.matchTime.toInt() - 10 == (millisUntilFinished / 1000).toInt()
                ) {
                    // 匹配已进行10秒
                    presenter.popupManager?.hidePkMatchPop()
                }
            }
        }
    }

    companion object {
        @JvmField
        val TAG = PushPkPresenter::class.simpleName

        /**
         * 邀请超时时间，毫秒
         */
        @JvmField
        val TIMEOUT_MS: Long = 60 * 1000
    }
}
