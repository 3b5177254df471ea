/*
 * Keeps the latest mic member list and shows it in a popup that slides in from the bottom and is
 * built only on first request. Lists that arrive before the popup exists are held in micList and
 * handed over when showMicListPop runs.
 */
package app.push.engine.micline

import android.content.Context
import android.widget.RelativeLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.galmeto.meshow.push.mgr.pushMicline.pop.PushMicLineListPop
import app.util3.DebugLogger
import com.galmeto.meshow.room.struct.MicMember
import app.danmaku.callback.MicLineView
import java.lang.ref.WeakReference

class MicListPopupController(context: Context, micViewRoot: RelativeLayout, uiCallcack: MicLineListener) : MicLineView(context, micViewRoot, uiCallcack) {

    companion object {
        private val TAG = MicListPopupController::class.java.simpleName
    }

    private var micListPop: PushMicLineListPop? = null
    /**
     * Starts empty, so opening the popup before any list arrives shows no members.
     */
    private var micList: List<MicMember> = emptyList()

    fun showMicList(members: List<MicMember>) {
        micList = members
        // The popup is null until first shown, and the cached list covers that gap.
        micListPop?.setMicList(members)
    }

    /** The host seats viewers from this list: the room's request button is the viewers' own. */
    override fun onVisibilityChanged(micMode: Boolean) {
        this.micMode = micMode
    }

    fun showMicListPop() {
        DebugLogger.debug(TAG, "showMicListPop")
        if (micListPop == null) {
            // The UI callback must also implement PushMicLineListPop.MicLineCallback for this cast
            // to succeed, and the popup holds it only weakly.
            micListPop = XPopup.Builder(context).popupAnimation(PopupAnimation.TranslateFromBottom)
                .asCustom(PushMicLineListPop(context, WeakReference(uiCallcack as PushMicLineListPop.MicLineCallback))) as PushMicLineListPop
        }
        // The cached list is set again on every show because the popup instance is reused.
        micListPop?.setMicList(micList)
        micListPop?.show()
    }
}
