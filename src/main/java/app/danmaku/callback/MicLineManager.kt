/*
 * Passes room events to the mic-line presenter. Each public post method schedules its private
 * apply counterpart through runOnUIThread, and the apply step forwards the arguments to
 * MicLinePresenter, where most of them are only logged. The constructor builds the presenter
 * first, then the view through createMicView, and the init block attaches the view to the
 * presenter, so both exist before any event arrives. Clicks on the view's request button go back
 * through the TaskCallback to the presenter. Going online or entering a new room asks the room for
 * its current mic mode.
 */
package app.danmaku.callback

import android.content.Context
import android.widget.RelativeLayout
import app.common.util.RoomUiCallback
import app.room.overlay.RoomEventListener
import app.room.overlay.BaseRoomOverlay
import app.util3.DebugLogger
import com.galmeto.kkcommon.struct.RoomInfo
import com.galmeto.meshow.room.struct.MicMember

open class MicLineManager(
    val context: Context,
    val micViewRoot: RelativeLayout,
    val action: RoomUiCallback
) :
    BaseRoomOverlay(), RoomEventListener.OnlineStateListener {
    companion object {
        private val TAG = MicLineManager::class.java.simpleName
    }

    /**
     * Nullable and var, so every later call goes through ?. and becomes a no-op if it is ever set
     * to null, while the init block assumes it is still set during construction.
     */
    var presenter: MicLinePresenter? = MicLinePresenter(action)
    /**
     * createMicView is open and runs here during construction, after presenter is assigned but
     * before any subclass property initializers run; its click callback reads presenter only when
     * the button is clicked.
     */
    var view: VisibilityListener = createMicView()

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so this must
        // stay below both properties; the view has to be attached before onMicModeChange can
        // toggle its visibility.
        presenter!!.attachView(view)
    }

    /**
     * Open so subclasses can intercept the list; on the UI-thread step the presenter keeps it and
     * fills the template's seats from it.
     */
    open fun postMicList(micList: MutableList<MicMember>) {
        runOnUIThread { applyMicList(micList) }
    }

    private fun applyMicList(micList: MutableList<MicMember>) {
        presenter?.setMicList(micList)
    }

    fun postMicAllowed(channelId: String) {
        runOnUIThread { applyMicAllowed(channelId) }
    }

    private fun applyMicAllowed(channelId: String) {
        presenter?.logMicAllowed(channelId)
    }

    fun postMicCutOff() {
        runOnUIThread { applyMicCutOff() }
    }

    private fun applyMicCutOff() {
        presenter?.logMicCutOff()
    }

    fun postMicDenyNoVip() {
        runOnUIThread { applyMicDenyNoVip() }
    }

    private fun applyMicDenyNoVip() {
        presenter?.logMicDenyNoVip()
    }

    fun postMicDisable(reason: Int) {
        runOnUIThread { applyMicDisable(reason) }
    }

    private fun applyMicDisable(reason: Int) {
        presenter?.logMicDisable(reason)
    }

    fun postMicMemberMuteAudio(userId: Long, isMuted: Boolean) {
        runOnUIThread { applyMicMemberMuteAudio(userId, isMuted) }
    }

    private fun applyMicMemberMuteAudio(userId: Long, isMuted: Boolean) {
        presenter?.logMicMemberMuteAudio(userId, isMuted)
    }

    fun postMicMemberMuteVideo(userId: Long, isMuted: Boolean) {
        runOnUIThread { applyMicMemberMuteVideo(userId, isMuted) }
    }

    private fun applyMicMemberMuteVideo(userId: Long, isMuted: Boolean) {
        presenter?.logMicMemberMuteVideo(userId, isMuted)
    }

    /**
     * Unlike most events here, this one changes state: the presenter may flip isMicMode, show or
     * hide the request button, post an event and load a template.
     */
    open fun postMicModeChange(micMode: Boolean) {
        runOnUIThread { applyMicModeChange(micMode) }
    }

    private fun applyMicModeChange(micMode: Boolean) {
        presenter?.onMicModeChange(micMode)
    }

    fun postMicNewRequest(micMember: MicMember) {
        runOnUIThread { applyMicNewRequest(micMember) }
    }

    private fun applyMicNewRequest(micMember: MicMember) {
        presenter?.logMicNewRequest(micMember)
    }

    fun postMicOwnerMuteAudio(userId: Long, isMuted: Boolean) {
        runOnUIThread { applyMicOwnerMuteAudio(userId, isMuted) }
    }

    private fun applyMicOwnerMuteAudio(userId: Long, isMuted: Boolean) {
        presenter?.logMicOwnerMuteAudio(userId, isMuted)
    }

    fun postMicPositions(
        positionUsers: MutableList<Long>,
        hideUsers: ArrayList<Long>,
        fullScreenUser: Long
    ) {
        runOnUIThread { applyMicPositions(positionUsers, hideUsers, fullScreenUser) }
    }

    private fun applyMicPositions(
        positionUsers: MutableList<Long>,
        hideUsers: ArrayList<Long>,
        fullScreenUser: Long
    ) {
        presenter?.logMicPositions(positionUsers, hideUsers, fullScreenUser)
    }

    fun postMicRemoved(userId: Long, reason: Int) {
        runOnUIThread { applyMicRemoved(userId, reason) }
    }

    private fun applyMicRemoved(userId: Long, reason: Int) {
        presenter?.logMicRemoved(userId, reason)
    }

    /**
     * The fetched template is applied only if mic mode is still on when it returns.
     */
    fun postMicTemplate(templateId: Int) {
        runOnUIThread { applyMicTemplate(templateId) }
    }

    private fun applyMicTemplate(templateId: Int) {
        presenter?.fetchMicTemplate(templateId)
    }

    open fun postUserOffline(userId: Long) {
        runOnUIThread { applyUserOffline(userId) }
    }

    private fun applyUserOffline(userId: Long) {
        presenter?.logUserOffline(userId)
    }

    /**
     * Sends a mode-switch request only when isMic differs from the presenter's current mode; the
     * returned flag is dropped, and the local mode changes only when postMicModeChange reports a
     * new mode.
     */
    fun changeMicMode(isMic: Boolean) {
        presenter?.changeMicMode(isMic)
    }

    fun queryMicMode() {
        presenter?.queryCurrentMicMode()
    }

    open fun createMicView(): MicLineView {
        return MicLineView(context, micViewRoot, object : TaskCallback {
            override fun execute() {
                presenter?.onMicButtonClicked()
            }

        })
    }

    /**
     * Returns false both while the presenter is null and when mic mode is off.
     */
    fun isMicMode(): Boolean {
        return presenter?.isMicMode ?: false
    }

    override fun offline() {
        DebugLogger.d(TAG, "offline")
    }

    /**
     * Calls the base implementation first, then asks the new room for its mic mode.
     */
    override fun onNewRoom(info: RoomInfo?) {
        super.onNewRoom(info)
        queryMicMode()
    }

    /**
     * Going online re-queries the mode, while offline only logs and leaves the current state in
     * place.
     */
    override fun online() {
        DebugLogger.d(TAG, "online")
        queryMicMode()
    }
}
