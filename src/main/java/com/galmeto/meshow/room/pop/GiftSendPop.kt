/*
 * Shows a centered 277dp popup offering a new-user gift, with the rmb amount and showMoney taken
 * from giftBubblesRsp.data. The use button calls the room listener's onRefresh and then dismisses.
 * The close icon only dismisses. onShow starts a 60-second countdown on tv_time that dismisses the
 * popup on its own. onDismiss disposes the ticker, so a dismissal by any path stops it.
 */
package com.galmeto.meshow.room.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.meshow.api.response.GiftBubblesRsp
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class GiftSendPop constructor(
        context: Context,
        private val giftBubblesRsp: GiftBubblesRsp,
        val listener: BaseMeshowVertFragment.RoomEventListener?
) :
        CenterPopupView(context) {
    var subscribe: Disposable? = null

    override fun getImplLayoutId() = R.layout.pop_gift_send

    override fun getMaxWidth() =
            AppUtils.getDimensionPixelSize(R.dimen.dp_277)

    override fun getPopupWidth() =
            AppUtils.getDimensionPixelSize(R.dimen.dp_277)

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        findViewById<View>(R.id.close_img)!!.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
        })
        findViewById<View>(R.id.tv_use_btn)!!.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            listener?.onRefresh()
            dismiss()
        })
        findViewById<TextView>(R.id.tv_msg)!!.text = "${giftBubblesRsp.data.rmb}元新人好礼"
        SpanUtils.with(findViewById<TextView>(R.id.tv_maosha)!!).append("即得").append(giftBubblesRsp.data.showMoney.toString()).append("猫纱").create()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onShow() {
        super.onShow()
        val remain = Ref.IntRef()
        // The countdown starts here. The first tick comes one second after showing and displays
        // 59. Until then, tv_time keeps the layout's text.
        remain.element = 60
        // Ticks are emitted on the io scheduler but delivered on the main thread, because each
        // tick writes a view or dismisses the popup.
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // After 59 ticks the label reads 1s. The 60th tick finds the count at 1 and
                    // dismisses, about 60 seconds after onShow.
                    if (remain.element > 1) {
                        remain.element--
                        findViewById<TextView>(R.id.tv_time)!!.text =
                                "限时 ${remain.element}s"
                    } else
                        dismiss()
                }
    }

    override fun onDismiss() {
        super.onDismiss()
        subscribe?.dispose()
    }
}
