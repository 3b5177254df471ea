/*
 * Listens on the event bus from construction and turns two event types into popups. Type 30
 * carries a PinBean, shown in a PinFailPop that cannot be closed by an outside touch or the back
 * key. Type 33 carries a JoiningBean whose title and text appear in an acknowledgement popup with
 * an empty confirm action. release hands the handler to EventBusUtils.dispatch and closes a fail
 * popup that is still on screen.
 */
package app.room.overlay

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.respnose.JoiningBean
import com.galmeto.commonbase.respnose.PinBean
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment
import com.galmeto.meshow.room.pin.PinFailPop
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.PopupUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *动作 PIN 失败等消息处理
 */
class PinMessageHandler(mContext: Context, private val listener: BaseMeshowVertFragment.RoomEventListener, private val h5PingListener: GiftGuideListener) {
    private val context: Context = mContext

    /**
     * Holds only the latest fail popup. A second type 30 event replaces the reference, so release
     * closes only that one.
     */
    private var popupView: CenterPopupView? = null

    init {
        EventBusUtils.registerIfNeeded(this)
    }

    /**
     * 释放资源
     */
    fun release() {
        EventBusUtils.dispatch(this)
        popupView?.run {
            if (isShow) {
                dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any>) {
        when (event.type) {
            30 -> {
                // event.t must be a PinBean for type 30, or the cast throws.
                popupView = PinFailPop(context, event.t as PinBean, h5PingListener)
                XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popupView).show()
            }

            33 -> {
                (event.t as JoiningBean).run {
                    PopupUtils.showIKnownPopOptions(context, title, text,
                        { view -> onPopupConfirm(view) }, false, false)
                }
            }
        }
    }

    companion object {
        fun onPopupConfirm(view: View) {}
    }
}
