/*
 * Controls the anchor's PK panel: on creation it registers with EventBusUtils, builds a
 * PushPkPresenter and a PkPopupManager, and wires the popup's callbacks to presenter requests or
 * to the weakly held PkListener. Results arrive through the post methods, which move to the UI
 * thread with runOnUIThread and forward to the matching presenter handler. EventBus events of type
 * 48 open the star PK next popup.
 */
package app.pk.popup

import android.content.Context
import android.widget.RelativeLayout
import app.common.util.RoomUiCallback
import app.event.CustomEvent
import app.event.EventBusUtils
import app.pk.ui.PkPanelController
import app.pk.ui.PkPresenter
import app.pk.ui.PkRoomListener
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主播端pk控制器
 * 把pk相关的消息切到UI线程后交给 PushPkPresenter 处理
 */
class PushPkWidget(
    context: Context, pkViewRoot: RelativeLayout, action: RoomUiCallback,
    listenerRef: WeakReference<PkPanelController.PkListener>?
) : PkPanelController(context, pkViewRoot, action, listenerRef) {

    init {
        // Registration lets onMessageEvent receive CustomEvent posts on the main thread.
        EventBusUtils.registerIfNeeded(this)
    }

    /**
     * Exposes the base presenter as the PushPkPresenter type that createPresenter builds.
     */
    val presenter2: PushPkPresenter?
        get() = presenter as PushPkPresenter

    /**
     * Each popup callback maps to one presenter request or listener call; e.g.
     * onStateChanged(type) asks for a match of that type, onComplete accepts and onError refuses
     * the pending invite.
     */
    override fun createPkView(): PkRoomListener = PkPopupManager(context, pkViewRoot, object : PushEventListener {
        override fun onStateChanged(type: Int) {
            // 请求pk匹配
            presenter2?.requestPkMatch(type)
        }

        override fun onComplete() {
            presenter2?.acceptPkInvite()
        }

        override fun onError() {
            presenter2?.refusePkInvite()
        }

        override fun onStart() {
            // Cancels our own invite, which also forces pkState to IDLE.
            presenter2?.cancelPkInvite()
        }

        override fun onResume() {
            presenter2?.clearPk()
        }

        override fun onPause() {
            // Pausing asks the server to cancel the match and stops the countdown without running
            // its onFinish, so pkState is left as is.
            presenter2?.cancelPkMatch()
            presenter2?.cancelInvitingTimer()
        }

        override fun onRelease() {
            presenter2?.clearPk()
        }

        override fun onStop() {
            // The listener is held weakly, so the call is skipped once it is collected or was
            // never given.
            listenerRef?.get()?.onPkCancel()
        }

        override fun onProgress(inviteId: Long, interval: Long) {
            presenter2?.requestPkInvite(inviteId, interval)
        }

        override fun isPkRunning(): Boolean? {
            // Gives null when there is no listener.
            return listenerRef?.get()?.isPkAllowed()
        }

        override fun onScoreChanged(leftMoney: Long) {
            listenerRef?.get()?.onLeftScore(leftMoney)
        }

        override fun onTimeTick(actorScore: Long) {
            listenerRef?.get()?.onRightScore(actorScore)
        }

        override fun onPkStart() {
            presenter?.reqSendLeftGift()
        }

        override fun onPkEnd() {
            presenter?.reqShowPkUserRank()
        }

        override fun onPkReset() {
            presenter?.reqSendRightGift()
        }
    })

    override fun createPresenter(): PkPresenter {
        // Builds the presenter that presenter2 casts back to PushPkPresenter.
        return PushPkPresenter(action)
    }

    override fun destroy() {
        super.destroy()
        EventBusUtils.dispatch(this)
    }

    private fun invitePkResultOnUi(code: Int, inviteId: Int, userId: Long?, nickname: String?, portrait: String?) {
        presenter2?.onInvitePkResult(code, inviteId, userId, nickname, portrait)
    }

    private fun refusePkResultOnUi(code: Int, inviteId: Int) {
        presenter2?.onRefusePkResult(code, inviteId)
    }

    private fun acceptPkResultOnUi(code: Int, inviteId: Int) {
        presenter2?.onAcceptPkResult(code, inviteId)
    }

    private fun openPkMatchOnUi(actorId: Long, code: Int, matchTime: Long) {
        presenter2?.onOpenPkMatch(actorId, code, matchTime)
    }

    private fun matchCancelOnUi() {
        presenter2?.onMatchCancelled()
    }

    private fun pkStartOnUi(beginTime: Long) {
        presenter2?.onPkStart(beginTime)
    }

    private fun pkMatchSuccessOnUi(pkId: Int) {
        presenter2?.onPkMatchSuccess(pkId)
    }

    private fun resetPkStateOnUi(pkId: Long) {
        presenter2?.resetPkState(pkId)
    }

    fun postDoNothing(gapTime: Int) {
        runOnUIThread { doNothing() }
    }

    private fun doNothing() {

    }
    fun postInvitePkResult(code: Int, inviteId: Int, userId: Long?, nickname: String?, portrait: String?) {
        runOnUIThread { invitePkResultOnUi(code, inviteId, userId, nickname, portrait) }
    }

    /**
     * Arguments arrive as (inviteId, code) while the handler takes (code, inviteId); the lambda
     * swaps them back.
     */
    fun postRefusePkResult(inviteId: Int, code: Int) {
        runOnUIThread { refusePkResultOnUi(code, inviteId) }
    }

    /**
     * Same argument swap as postRefusePkResult.
     */
    fun postAcceptPkResult(inviteId: Int, code: Int) {
        runOnUIThread { acceptPkResultOnUi(code, inviteId) }
    }

    fun postOpenPkMatch(actorId: Long, code: Int, matchTime: Long) {
        runOnUIThread { openPkMatchOnUi(actorId, code, matchTime) }
    }

    fun postStopMatchTimer() {
        // A match stop maps to onMatchCancelled, which cancels the timer without resetting
        // pkState.
        runOnUIThread { matchCancelOnUi() }
    }

    fun postPkStart(beginTime: Long) {
        // beginTime is passed on in seconds; the presenter turns it into milliseconds.
        runOnUIThread { pkStartOnUi(beginTime) }
    }

    fun postPkMatchSuccess(pkId: Int) {
        runOnUIThread { pkMatchSuccessOnUi(pkId) }
    }

    fun postResetPkState(pkId: Long) {
        runOnUIThread { resetPkStateOnUi(pkId) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>) {
        // Only events of type 48 are handled; all others are ignored.
        if (event.type == 48) {
            view.showStarPkNextPop()
        }
    }

    /**
     * Casts the base pkView to the PkPopupManager that createPkView returns.
     */
    val view: PkPopupManager
        get() = super.pkView as PkPopupManager

    companion object {
        @JvmField
        val TAG = PushPkWidget::class.simpleName
    }

    fun showActorPkPop() {
        // The presenter picks a popup or a toast from the current pkState.
        presenter2?.showActorPkPop()
    }

}
