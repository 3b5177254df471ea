/*
 * Connects the room's mic line logic to the host's list popup. createMicView supplies a
 * MicListPopupController whose listener logs each action and forwards it to presenter; with no
 * presenter, the boolean queries answer false and the actions do nothing. Incoming member lists
 * pass through super and then reach the popup on the UI thread, and turning mic mode on also sets
 * a mic template on presenter.
 */
package app.push.engine.micline

import android.content.Context
import android.widget.RelativeLayout
import app.common.util.RoomUiCallback
import app.danmaku.callback.MicLineManager
import app.danmaku.callback.MicLineView
import app.util3.DebugLogger
import com.galmeto.meshow.room.struct.MicMember

class MicPanelController constructor(context: Context, micViewRoot: RelativeLayout, action: RoomUiCallback) : MicLineManager(context, micViewRoot, action) {

    companion object {
        private val TAG = MicPanelController::class.java.simpleName
    }

    override fun postMicModeChange(isMicMode: Boolean) {
        DebugLogger.debug(TAG, "onMicModeChange isMicMode = $isMicMode")
        // Base handling runs first. The template is applied only when the mode turns on, and
        // nothing extra happens when it turns off.
        super.postMicModeChange(isMicMode)

        if (isMicMode) {
            presenter?.setMicTemplate(10403)
        }
    }

    /** The host's list popup shows the room's mic line as it arrives. */
    override fun postMicList(micList: MutableList<MicMember>) {
        super.postMicList(micList)
        // If view is some other MicLineView, the cast yields null and the list does not reach any
        // popup.
        runOnUIThread { (view as? MicListPopupController)?.showMicList(micList) }
    }

    override fun postUserOffline(userId: Long) {
        super.postUserOffline(userId)
    }

    override fun createMicView(): MicLineView {
        return MicListPopupController(context, micViewRoot, object : MicLineListener {

            /**
             * 连麦开关状态
             */
            override fun isMicSwitchOn(): Boolean {
                // Reports false when no presenter is attached.
                return presenter?.isMicMode ?: false
            }

            override fun requestMicSwitch(isChecked: Boolean): Boolean {
                DebugLogger.debug(TAG, "onMicSwitchClick isChecked = $isChecked")
                // Returns whatever presenter.changeMicMode reports, or false when there is no
                // presenter.
                return presenter?.changeMicMode(isChecked) ?: false
            }

            override fun setMemberMute(userId: Long, isMute: Boolean) {
                DebugLogger.debug(TAG, "onMuteMicAudioClick userId = $userId isMute = $isMute")
                presenter?.logMuteMicAudio(userId, isMute)
            }

            override fun execute() {
                TODO("Not yet implemented")
            }

            override fun upMic(userId: Long) {
                DebugLogger.debug(TAG, "onUpMicClick userId = $userId")
                presenter?.upMic(userId)
            }

            override fun downMic(userId: Long) {
                DebugLogger.debug(TAG, "onDownMicClick userId = $userId")
                presenter?.downMic(userId)
            }

            override fun removeMember(userId: Long) {
                DebugLogger.debug(TAG, "onRemoveMicClick userId = $userId")
                presenter?.removeMic(userId)
            }
        })
    }

    fun dismissMicList() {
        // Only notifies presenter that mic mode is disabled; the popup itself is not touched here.
        presenter?.onMicModeDisabled()
    }

    fun showMicListPop() {
        DebugLogger.debug(TAG, "showMicListPop")
        // Does nothing when view is not a MicListPopupController.
        if (view is MicListPopupController) {
            (view as MicListPopupController).showMicListPop()
        }
    }
}
