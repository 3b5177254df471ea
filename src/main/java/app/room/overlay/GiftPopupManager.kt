/*
 * Shows a free-prop popup and then a gift popup once the room goes online, each after a fixed
 * delay and only when the server reply says it is needed. online() waits 5 s and asks the room
 * service for prop details. If a popup is shown, the prop URL is recorded; otherwise it moves
 * straight on to the gift step. The gift step waits 10 s, asks for gift bubbles, shows the gift
 * popup and sets the shared giftSendPop flag in CommonSetting. Main-thread bus events then either
 * start the gift step for the matching prop URL (type 35) or, for type 36, send one room request
 * and clear that flag.
 */
package app.room.overlay

import android.content.Context
import app.event.CustomEvent
import app.event.EventBusUtils
import app.room.popup.RoomMemberMenuPopup
import app.util2.ResultCallback
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.meshow.api.response.GiftBubblesRsp
import com.galmeto.meshow.api.response.PropDetailRsp
import com.galmeto.meshow.api.service.RoomService
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment
import com.galmeto.meshow.room.pop.FreePropPop
import com.galmeto.meshow.room.pop.GiftSendPop
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 免费道具和自动礼物弹窗
class GiftPopupManager(private val mContext: Context,
                       val listener: BaseMeshowVertFragment.RoomEventListener,
                       val h5PingManagerListener: GiftGuideListener,
                       val attentionListener: RoomMemberMenuPopup.FollowListener) : BaseRoomOverlay(), RoomEventListener.OnlineStateListener {

    /**
     * Cleared after the first successful prop-detail reply, whether or not a popup was shown, so
     * later online() calls go straight to the gift step. A failed request leaves it true, so the
     * next online() asks again.
     */
    var freePropEnabled = true
    /**
     * Cleared after the first successful gift-bubble reply. From then on, scheduleGiftRequest()
     * does nothing.
     */
    var giftEnabled = true
    /**
     * Set only when a free-prop popup is shown. Type-35 events are compared against it to start
     * the gift step.
     */
    var propUrl = ""
    private val roomService = RoomService(LibApplication.getInstance().apiServiceManager.client)
    /**
     * Holds only the free-prop popup, so release() can close it. The gift popup is never stored.
     */
    var popup: CenterPopupView? = null

    init {
        EventBusUtils.registerIfNeeded(this)
    }

    // 延迟 5 秒请求免费道具弹窗，已请求过则直接安排礼物弹窗
    override fun online() {
        if (freePropEnabled) {
            mHandler.postDelayed({
                roomService.getPropDetail(emptyMap(), object : ResultCallback<PropDetailRsp> {
                    override fun onResult(response: PropDetailRsp) {
                        if (response.data.isNeed) {
                            popup = FreePropPop(mContext, response, h5PingManagerListener, attentionListener)
                            propUrl = response.data.url
                            // Neither tapping outside nor pressing back closes the popup.
                            XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
                        } else {
                            // No free prop is needed, so the gift step starts now, still behind
                            // its own 10 s delay.
                            scheduleGiftRequest()
                        }
                        freePropEnabled = false
                    }

                    override fun onError(errorCode: Long, errorMsg: String?, throwable: Throwable?, extra: String?) {
                    }
                })
            }, 5000L)
        } else {
            scheduleGiftRequest()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any>) {
        when (event.type) {
            // The event payload is compared by its string form with the URL of the free prop that
            // was shown.
            35 -> {
                // 事件携带的地址与当前免费道具一致时，安排礼物弹窗
                if (propUrl == event.t.toString()) {
                    scheduleGiftRequest()
                }
            }
            36 -> {
                clearGiftSendState()
            }
        }
    }

    override fun offline() {
    }

    fun release() {
        // The popup is dismissed only if it is still on screen.
        popup?.let { popupView -> if (popupView.isShow) popupView.dismiss() }
        EventBusUtils.dispatch(this)
    }

    // 礼物弹窗，延迟 10 秒请求
    private fun scheduleGiftRequest() {
        if (giftEnabled) {
            mHandler.postDelayed({
                roomService.getGiftBubbles(emptyMap(), object : ResultCallback<GiftBubblesRsp> {
                    override fun onResult(response: GiftBubblesRsp) {
                        if (response.data.isNeed) {
                            val pop = GiftSendPop(mContext, response, listener)
                            XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(pop).show()
                            // Records in shared settings that a gift popup was shown.
                            // clearGiftSendState() reads and resets this flag.
                            CommonSetting.getInstance().giftSendPop = true
                        }
                        giftEnabled = false
                    }

                    override fun onError(errorCode: Long, errorMsg: String?, throwable: Throwable?, extra: String?) {
                    }
                })
            }, 10000L)
        }
    }

    private fun clearGiftSendState() {
        val ok = CommonSetting.getInstance().giftSendPop
        if (ok) {
            // The flag is reset right after the request is sent, without waiting for its reply, so
            // repeated type-36 events send the request only once.
            roomService.submitRoomRequest(emptyMap(), NoopResponseCallback())
            CommonSetting.getInstance().giftSendPop = false
        }
    }

    /**
     * Ignores both result and error, for requests whose reply is not used.
     */
    private class NoopResponseCallback : ResultCallback<BaseResponse> {
        override fun onResult(response: BaseResponse) {
        }

        override fun onError(errorCode: Long, errorMsg: String?, throwable: Throwable?, extra: String?) {
        }
    }

}
