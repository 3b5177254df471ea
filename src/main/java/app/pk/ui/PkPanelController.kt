/*
 * Routes PK events for a room into a presenter and view pair that it builds and binds when
 * constructed. Outside callers use the dispatch methods, which pass each event to runOnUIThread
 * and then on to one presenter method. Room lifecycle, going offline and network changes are
 * routed the same way. The view reports back through an adapter that either forwards scores to the
 * weakly held listener or calls presenter request methods. The controller registers itself on the
 * event bus at construction, and one bus event type sets the enabled flag.
 */
package app.pk.ui

import android.content.Context
import android.widget.RelativeLayout

import app.common.util.RoomUiCallback
import app.event.EventBusUtils
import app.message.CustomEvent
import app.room.overlay.BaseRoomOverlay
import app.room.overlay.RoomEventListener
import app.resource.IdRecord
import app.resource.TaskState
import app.util3.DebugLogger

import com.galmeto.kkcommon.struct.RoomInfo
import com.galmeto.meshow.api.response.PkEndBean
import com.galmeto.meshow.api.response.PkInfoResultBean
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkView

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class PkPanelController(
    val context: Context,
    val pkViewRoot: RelativeLayout,
    val action: RoomUiCallback,
    val listenerRef: WeakReference<PkListener>?
) : BaseRoomOverlay(), RoomEventListener.OnlineStateListener, RoomEventListener.NetworkListener {

    /**
     * Host callbacks reached only through listenerRef, so a call is skipped when the ref is null
     * or its referent has been cleared.
     */
    interface PkListener {
        fun onLeftScore(score: Long)
        fun onRightScore(score: Long)
        fun onPkCancel()
        fun isPkAllowed(): Boolean
    }

    companion object {
        private val TAG = PkPanelController::class.java.simpleName
    }

    // ==================== View (UI层) ====================
    var pkView: PkRoomListener? = null
        private set

    // ==================== Presenter (逻辑层) ====================
    var presenter: PkPresenter? = null
        private set

    private var pkEnabled: Boolean = false

    /**
     * Order matters here. The presenter must exist before attachView binds the view to it. Both
     * factory methods are open, so a subclass override runs here, before that subclass's own
     * properties are initialized.
     */
    init {
        EventBusUtils.registerIfNeeded(this)

        // 先创建 Presenter
        presenter = createPresenter()

        // 再创建 PkView，传入 Listener 适配器，转发给 Presenter
        pkView = createPkView()

        // 绑定 View 和 Presenter
        presenter!!.attachView(pkView)
    }

    /**
     * 工厂方法：创建 Presenter
     * 可以被子类覆盖
     */
    open fun createPresenter(): PkPresenter {
        return PkPresenter(action)
    }

    /**
     * 工厂方法：创建 PkView + 事件适配器
     * 可以被子类覆盖
     */
    open fun createPkView(): PkRoomListener {
        // The adapter reads presenter each time a callback fires, not when the adapter is built.
        // Callbacks therefore reach the presenter even though attachView runs only after this
        // method returns.
        return PkView(context, pkViewRoot, object : PkEventListener {
            // The tick value is passed on as the left score, and onScoreChanged passes its value
            // on as the right score.
            override fun onTimeTick(leftScore: Long) {
                listenerRef?.get()?.onLeftScore(leftScore)
            }

            override fun onScoreChanged(rightScore: Long) {
                listenerRef?.get()?.onRightScore(rightScore)
            }

            // The view's start, end and reset callbacks map to reqSendLeftGift, reqShowPkUserRank
            // and reqSendRightGift in turn.
            override fun onPkStart() {
                presenter?.reqSendLeftGift()
            }

            override fun onPkEnd() {
                presenter?.reqShowPkUserRank()
            }

            override fun onPkReset() {
                presenter?.reqSendRightGift()
            }

            // Yields null, not false, when there is no listener or it has been collected.
            override fun isPkRunning(): Boolean? {
                return listenerRef?.get()?.isPkAllowed()
            }
        })
    }

    // ==================== 事件分发（对外 API） ====================

    fun dispatchPkScore(pkId: Int, leftScore: Long, rightScore: Long) {
        // Every dispatch method follows this pattern: it posts to runOnUIThread and forwards its
        // arguments unchanged to one presenter method, here onPkIncomeInfo.
        runOnUIThread { notifyPkScore(pkId, leftScore, rightScore) }
    }

    private fun notifyPkScore(pkId: Int, leftScore: Long, rightScore: Long) {
        presenter?.onPkIncomeInfo(pkId, leftScore, rightScore)
    }

    fun dispatchPkInfo(pkInfo: TaskState) {
        runOnUIThread { notifyPkInfo(pkInfo) }
    }

    private fun notifyPkInfo(pkInfo: TaskState) {
        presenter?.onPkInfo(pkInfo)
    }

    fun dispatchPkInfoResult(retryCount: Int, pkId: Long, pkInfoResultBean: PkInfoResultBean) {
        runOnUIThread { notifyPkInfoResult(retryCount, pkId, pkInfoResultBean) }
    }

    private fun notifyPkInfoResult(retryCount: Int, pkId: Long, pkInfoResultBean: PkInfoResultBean) {
        presenter?.onPkPunishEnd(retryCount, pkId, pkInfoResultBean)
    }

    fun dispatchPkFansInfo(pkId: Int, userId: Long, pkFansInfo: IdRecord) {
        runOnUIThread { notifyPkFansInfo(pkId, userId, pkFansInfo) }
    }

    private fun notifyPkFansInfo(pkId: Int, userId: Long, pkFansInfo: IdRecord) {
        presenter?.onPkRankContribution(pkId, userId, pkFansInfo)
    }

    fun dispatchPkEnd(pkId: Int, pkEndBean: PkEndBean) {
        runOnUIThread { notifyPkEnd(pkId, pkEndBean) }
    }

    private fun notifyPkEnd(pkId: Int, pkEndBean: PkEndBean) {
        presenter?.onPkingEnd(pkId, pkEndBean)
    }

    /**
     * Calls the presenter's reset, whereas beforeNewRoom and offline both call clearPkState.
     */
    fun dispatchPkCleared() {
        runOnUIThread { notifyPkCleared() }
    }

    private fun notifyPkCleared() {
        presenter?.reset()
    }

    override fun beforeNewRoom(roomInfo: RoomInfo?) {
        super.beforeNewRoom(roomInfo)
        runOnUIThread { notifyPkBeforeNewRoom() }
    }

    private fun notifyPkBeforeNewRoom() {
        presenter?.clearPkState()
    }

    private fun applyPkViewState(pkModel: Boolean, pkId: Long) {
        pkView?.onPunishChanged(pkModel, pkId)
    }

    override fun onNewRoom(roomInfo: RoomInfo?) {
        super.onNewRoom(roomInfo)
        // Runs directly, not through runOnUIThread. The roomId is taken from the room info's
        // userId, and null room info sets it to 0.
        presenter?.roomId = roomInfo?.userId ?: 0L
    }

    override fun onConnect() {
    }

    override fun onDisconnect() {
    }

    /**
     * Forwards the loaded flag and id to the view's onPunishChanged through runOnUIThread.
     */
    override fun onNetworkChanged(loaded: Boolean, pkId: Long) {
        runOnUIThread { applyPkViewState(loaded, pkId) }
    }

    override fun destroy() {
        super.destroy()
        // Runs after the base class teardown has finished.
        EventBusUtils.dispatch(this)
    }

    // ==================== 在线/离线状态 ====================

    private fun notifyPkOffline() {
        presenter?.clearPkState()
    }

    /**
     * Going offline clears PK state, while online only logs.
     */
    override fun offline() {
        DebugLogger.debug(TAG, "offline")
        runOnUIThread { notifyPkOffline() }
    }

    override fun online() {
        DebugLogger.debug(TAG, "online")
    }

    // ==================== EventBus 消息处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any>) {
        // For this event type the payload must be a non-null Boolean, or the cast throws. Events
        // of other types are ignored.
        if (event.type == -65256) {
            val payload = event.payload
            pkEnabled = payload as Boolean
        }
    }
}
