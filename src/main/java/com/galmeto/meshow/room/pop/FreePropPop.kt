/*
 * Shows a centered 375dp popup offering a free prop from an actor, built from PropDetailRsp.data.
 * onCreate fills in the struck-through original price, a large zero price, the remaining and total
 * free slots, and the actor's avatar and name. It also wires an icon that flips select. The join
 * button dismisses the popup, requests a follow of actorId when select is true, then hands
 * data.url to the listener. onShow may start a one-second ticker that lowers the shown slot count,
 * and onDismiss disposes it.
 */
package com.galmeto.meshow.room.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.meshow.api.response.PropDetailRsp
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.databinding.LivePopFreePropBinding
import com.tendcloud.dot.DotOnclickListener
import app.image2.ImageLoader
import app.util2.NumberFormatUtils
import app.res.AppUtils
import app.res.DimenUtils
import app.room.overlay.GiftGuideListener
import app.room.popup.RoomMemberMenuPopup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class FreePropPop(
        context: Context,
        private val propDetailRsp: PropDetailRsp,
        val h5PingManagerListener: GiftGuideListener,
        val attentionListener: RoomMemberMenuPopup.FollowListener
) :
        CenterPopupView(context) {
    var select = true//是否关注免费道具的发送者

    /**
     * This is assigned in onCreate and read by the ticker in onShow, so onCreate must run before
     * onShow.
     */
    lateinit var binding: LivePopFreePropBinding
    /**
     * The ticker started in onShow is kept here so that onDismiss can dispose it and stop the text
     * updates.
     */
    var subscribe: Disposable? = null

    override fun getImplLayoutId() = R.layout.live_pop_free_prop

    override fun getMaxWidth() = AppUtils.getDimensionPixelSize(R.dimen.dp_375)

    override fun getPopupWidth() = AppUtils.getDimensionPixelSize(R.dimen.dp_375)

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        binding = LivePopFreePropBinding.bind(popupImplView)
        findViewById<View>(R.id.close_img)!!.setOnClickListener(DotOnclickListener.getDotOnclickListener { dismiss() })
        binding.tvPropJoin.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
            if (select) attentionListener.onFollowRequested(propDetailRsp.data.actorId)
            h5PingManagerListener.onConfirm(propDetailRsp.data.url)
        })
        SpanUtils.with(binding.tvPropDetail).append("道具拼拼").setForegroundColor(AppUtils.getColorById(R.color.color_F08700)).append("免费参与").setForegroundColor(AppUtils.getColorById(R.color.color_F22C08)).append("机会").setForegroundColor(AppUtils.getColorById(R.color.color_F08700)).create()
        // The strike-through flag is ORed in, so any paint flags already set are kept.
        binding.tvPropOldPrice.paint.flags = binding.tvPropOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvPropOldPrice.text = "原价${NumberFormatUtils.formatMoneyTrimmed(propDetailRsp.data.price)}元"
        SpanUtils.with(binding.tvPropNewPrice).append("限量").setFontSize(DimenUtils.dpToPx(14)).append("0").setFontSize(DimenUtils.dpToPx(46)).setBold().append("元").setFontSize(DimenUtils.dpToPx(14)).create()
        // The image is chosen from the old value of select, and only then is the flag flipped.
        // Tapping while select is true shows the unselected image and sets select to false.
        binding.freePropSelectIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (select)
                binding.freePropSelectIcon.setImageDrawable(context.getDrawable(R.drawable.free_prop_unselect))
            else binding.freePropSelectIcon.setImageDrawable(context.getDrawable(R.drawable.free_prop_select))
            select = !select
        })
        binding.tvPropNumber.text = "免费名额 ${propDetailRsp.data.freePropRemainingNumber}/${propDetailRsp.data.freePropNumber}"
        ImageLoader.loadAvatar(binding.freePropHead, propDetailRsp.data.portrait)
        if (!TextUtils.isEmpty(propDetailRsp.data.nickName) && propDetailRsp.data.nickName.length > 6)
            binding.freePropActorName.text =
                propDetailRsp.data.nickName.substring(0, 6) + "..."
        else
            binding.freePropActorName.text = propDetailRsp.data.nickName

    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onShow() {
        super.onShow()
        val remain = Ref.IntRef()
        remain.element = propDetailRsp.data.freePropRemainingNumber
        // The ticker starts only when at least five slots remain. Below that, the count written in
        // onCreate stays fixed.
        if (remain.element >= 5)
            subscribe = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (remain.element >= 5) {
                            // Each tick subtracts a random 1 to 3, because Math.random()*3
                            // truncates to 0, 1 or 2. Decreases stop once the count drops below 5,
                            // so from a start of 5 the lowest value shown is 2. Only the displayed
                            // number changes; propDetailRsp is not updated.
                            remain.element -= (1 + (Math.random() * 3).toInt()).toInt()
                        }
                        binding.tvPropNumber.text =
                                "免费名额 ${remain.element}/${propDetailRsp.data.freePropNumber}"
                    }
    }

    override fun onDismiss() {
        super.onDismiss()
        subscribe?.dispose()
    }
}
