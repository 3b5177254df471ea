/*
 * Holds the client's mic-line state, meaning whether mic mode is on and the latest member list. It
 * turns user actions into room requests built by RoomRequestBuilder and sent through the
 * RoomUiCallback's onMessage. Mode changes reported by the room go through onMicModeChange, which
 * updates isMicMode, toggles the attached view, posts an EventBus event and then either requests
 * the initial template or loads a fixed one. Templates are fetched by id from RoomTemplateManager
 * and pushed into the callback's state as a PushRoomConfig, and setMicList writes member ids into
 * that state's template regions. Many of the event methods only write a debug log.
 */
package app.danmaku.callback

import app.common.util.PushRoomConfig
import app.common.util.RoomUiCallback
import app.message.CustomEvent
import app.message.EventBus
import app.room.message.dispatch.RoomRequestBuilder
import app.user.UserConfig
import app.util3.DebugLogger
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager
import com.galmeto.kkcommon.ui.BasePresenter
import com.galmeto.meshow.room.struct.MicMember

class MicLinePresenter(val action: RoomUiCallback) :
    BasePresenter<VisibilityListener>() {
    companion object {
        private val TAG = MicLinePresenter::class.simpleName
    }

    /**
     * Set only by onMicModeChange and never by changeMicMode, so it follows what the room reports
     * rather than what was requested.
     */
    var isMicMode: Boolean = false
        private set
    /**
     * Null until the first setMicList, which stores the caller's list reference.
     */
    var micList: MutableList<MicMember>? = null
        private set

    fun logMicRemoved(userId: Long, reason: Int) {
        DebugLogger.d(TAG, "onMicRemoved userId = $userId  reason = $reason")
    }

    fun fetchMicTemplate(templateId: Int) {
        DebugLogger.d(TAG, "onMicTemplateChange templateId = $templateId")
        // The result arrives in the callback given to getTemplate, possibly after the mode has
        // changed again, so applyMicTemplateChange checks isMicMode again.
        RoomTemplateManager.instance.getTemplate(templateId) { template ->
            applyMicTemplateChange(template)
        }
    }

    private fun applyMicTemplateChange(template: Template?) {
        DebugLogger.d(TAG, "onMicTemplateChange getTemplate result template = $template")
        // A null template, or mic mode having been turned off in the meantime, skips the update;
        // otherwise the template is pushed into the room state and the member list is requested
        // again for the new regions.
        if (template != null && isMicMode) {
            var config = PushRoomConfig(action.state.roomId, 9, 2, 2, template)
            action?.setState(config)
            queryMicList()
        }
    }

    fun logUserOffline(userId: Long) {
        DebugLogger.d(TAG, "onUserOffline userId = $userId")
    }

    fun queryCurrentMicMode() {
        DebugLogger.d(TAG, "queryCurrentMicMode")
        action?.onMessage(RoomRequestBuilder.buildLiveModeQueryRequest())
    }

    fun queryMicList() {
        DebugLogger.d(TAG, "queryMicList")
        action?.onMessage(RoomRequestBuilder.buildLiveListRequest())
    }

    fun queryMicTemplate() {
        DebugLogger.d(TAG, "queryMicTemplate")
        action?.onMessage(RoomRequestBuilder.buildInitTemplateRequest())
    }

    /**
     * removeMic and downMic build the same user-state request, and upMic and onMicButtonClicked
     * build the same user-info request, differing only in whose id they pass.
     */
    fun removeMic(userId: Long) {
        DebugLogger.d(TAG, "removeMic userId = $userId")
        action?.onMessage(RoomRequestBuilder.buildUserStateRequest(userId))
    }

    fun onMicButtonClicked() {
        // The request-mic button asks for a seat for the signed-in viewer; the room queues them for the host.
        DebugLogger.d(TAG, "requestMic")
        action?.onMessage(RoomRequestBuilder.buildUserInfoRequest2(UserConfig.getInstance().userId))
    }

    fun resetTemplate() {
        DebugLogger.d(TAG, "resetTemplate")
        // Used when mic mode ends. Unlike the mic-mode path it has no isMicMode check, and its
        // PushRoomConfig differs from applyMicTemplateChange's only in the third argument (1
        // instead of 2).
        RoomTemplateManager.instance.getTemplate(40916) { template ->
            applyResetTemplate(template)
        }
    }

    private fun applyResetTemplate(template: Template?) {
        DebugLogger.d(TAG, "onMicTemplateChange getTemplate result template = $template")
        if (template != null) {
            var config = PushRoomConfig(action.state.roomId, 9, 1, 2, template)
            action?.setState(config)
        }
    }

    fun setMicTemplate(templateId: Int) {
        DebugLogger.d(TAG, "setMicTemplate templateId = $templateId")
        action?.onMessage(RoomRequestBuilder.buildTemplateSelectRequest(templateId))
    }


    fun upMic(userId: Long) {
        DebugLogger.d(TAG, "upMic userId = $userId")
        action?.onMessage(RoomRequestBuilder.buildUserInfoRequest2(userId))
    }

    /**
     * Returns false and sends nothing when the requested mode is already the current one;
     * otherwise it sends 2 for mic mode or 1 for the other mode, and returns true without touching
     * isMicMode.
     */
    fun changeMicMode(isMic: Boolean): Boolean {
        DebugLogger.d(TAG, "changeMicMode isMic = $isMic isMicMode = $isMicMode")
        if (isMic == isMicMode) {
            return false
        }
        action?.onMessage(RoomRequestBuilder.buildLiveModeRequest(if (isMic) 2 else 1))
        return true
    }

    fun downMic(userId: Long) {
        DebugLogger.d(TAG, "downMic userId = $userId")
        action?.onMessage(RoomRequestBuilder.buildUserStateRequest(userId))
    }

    fun onMicModeDisabled() {
    }

    fun logMuteMicAudio(userId: Long, mute: Boolean) {
        DebugLogger.d(TAG, "muteMicAudio userId = $userId mute = $mute")
    }

    fun setMicList(micList: MutableList<MicMember>) {
        DebugLogger.d(TAG, "onGotMicList micList = $micList")
        this.micList = micList
        // Each seat of the room's template holds the member seated (state 2) at its position, so the
        // room places that member's video there; a seat no one holds is free (0). Seat 0 is the owner's.
        action.state?.template?.regions?.forEach { region ->
            if (region.posid > 0) {
                region.userId = micList.firstOrNull { it.state == 2 && it.position == region.posid }?.userId ?: 0
            }
        }
    }

    fun logMicAllowed(channelId: String) {
        DebugLogger.d(TAG, "onMicAllowed channelId = $channelId")
    }

    fun logMicCutOff() {
        DebugLogger.d(TAG, "onMicCutOff")
    }

    fun logMicDenyNoVip() {
        DebugLogger.d(TAG, "onMicDenyNoVip")
    }

    fun logMicDisable(reason: Int) {
        DebugLogger.d(TAG, "onMicDisable reason = $reason")
    }

    fun logMicMemberMuteAudio(userId: Long, isMuted: Boolean) {
        DebugLogger.d(TAG, "onMicMemberMuteAudio userId = $userId isMuted = $isMuted")
    }

    fun logMicMemberMuteVideo(userId: Long, isMute: Boolean) {
        DebugLogger.d(TAG, "onMicMemberMuteVideo userId = $userId isMute = $isMute")
    }

    fun onMicModeChange(micMode: Boolean) {
        DebugLogger.d(TAG, "onMicModeChange micMode = $micMode isMicMode = ${isMicMode}")
        // Repeated reports of the current mode are ignored, so the view, event and template work
        // run once per actual change. isMicMode is set before the view and EventBus listeners are
        // notified, so they read the new value.
        if (isMicMode != micMode) {
            isMicMode = micMode
            view?.onVisibilityChanged(micMode)
            // -65256 is the event type posted for a mic mode change
            EventBus.postCustom(CustomEvent(micMode, -65256))
            // Entering mic mode requests the initial template from the room; leaving it calls
            // onMicModeDisabled and loads the fixed template through resetTemplate.
            if (isMicMode) {
                queryMicTemplate()
            } else {
                onMicModeDisabled()
                resetTemplate()
            }
        }
    }

    fun logMicNewRequest(micMember: MicMember) {
        DebugLogger.d(TAG, "onMicNewRequest micMember = $micMember")
    }

    fun logMicOwnerMuteAudio(userId: Long, isMuted: Boolean) {
        DebugLogger.d(TAG, "onMicOwnerMuteMemberAudio userId = $userId isMuted = $isMuted")
    }

    fun logMicPositions(
        positionUsers: MutableList<Long>,
        hideUsers: ArrayList<Long>,
        fullScreenUser: Long
    ) {
        DebugLogger.d(
            TAG,
            "onGotMicList positionUsers = $positionUsers hideUsers = $hideUsers fullScreenUser = $fullScreenUser"
        )
    }
}
