/*
 * Shows a centred, full-width popup that describes a coin reward from a ReceiveCoinsRsp and lets
 * the user claim it. onCreate fills the date range, amount and price labels from the response
 * data, and wires the close and claim buttons. Claiming posts an empty form through LiveService.
 * Success and failure each show a toast and then dismiss; on success, a room attached to the
 * reward is opened first when its id is non-zero.
 */
package com.galmeto.module_live.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import app.util2.DateUtils
import app.util2.ResultCallback
import app.util2.ToastUtils
import app.util3.Util
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.kkroom.RoomUtil
import com.galmeto.module_live.R
import com.galmeto.module_live.api.response.ReceiveCoinsRsp
import com.galmeto.module_live.api.service.LiveService
import com.tendcloud.dot.DotOnclickListener

class ReceiveCoinsPop(context: Context, private val receiveCoinsPop: ReceiveCoinsRsp) : CenterPopupView(context) {
    /**
     * Built once for each popup from the shared application's API client, and used only by
     * onReceiveClick.
     */
    private var liveService=LiveService(LibApplication.getSyncInstance().apiServiceManager.client)

    override fun getImplLayoutId(): Int {
        return R.layout.live_pop_receive_coins
    }

    override fun getPopupWidth(): Int {
        // -1 is the value of MATCH_PARENT in Android layout params, so the popup spans the
        // available width.
        return -1
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        findViewById<View>(R.id.close_img).setOnClickListener(DotOnclickListener.getDotOnclickListener {
            this.onCloseClick(it)
        })
        // Both ends use the same month-day pattern, so start and end millis on March 5 and March
        // 12 render as 3月05日-3月12日.
        findViewById<TextView>(R.id.gold_time).text = "${DateUtils.formatDateSafeMillis(receiveCoinsPop.data.startTime, "M月dd日")}-${DateUtils.formatDateSafeMillis(receiveCoinsPop.data.endTime, "M月dd日")}"
        findViewById<TextView>(R.id.gold_value).text = "${receiveCoinsPop.data.showMoney}猫纱"
        findViewById<TextView>(R.id.gold_price).text = "（价值¥${receiveCoinsPop.data.rmb}）"
        findViewById<View>(R.id.member_change_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener{
            onReceiveClick(it)
        })
    }

    private fun onCloseClick(it: View) {
       dismiss()
    }

    private fun onReceiveClick(it: View) {
        liveService.submitStringForm(ArrayMap<String, String>(),object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                ToastUtils.showBottomShortToast("领取成功")
                receiveCoinsPop.data.room?.let {
                    // A zero roomId skips opening a room, and the popup is still dismissed below.
                    if(it.roomId!=0L){
                        RoomUtil.openRoom(context,CommonSetting.getInstance().userInfo.userId,it.roomId, it.roomSource, it.screenType, Util.getChannelAction("0",""))
                    }
                }
                dismiss()
            }

            override fun onError(code: Long, msg: String?, e: Throwable?, s: String?) {
                // Falls back to a fixed message when the server returns a null or empty one.
                ToastUtils.showBottomShortToast(if (msg.isNullOrEmpty()) "领取失败" else msg)
                dismiss()
            }

        })
    }

    override fun onDismiss() {
        super.onDismiss()

    }
}
