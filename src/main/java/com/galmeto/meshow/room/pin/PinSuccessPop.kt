/*
 * A centred XPopup dialog congratulating the user on an obtained prop. It shows the prop's image,
 * a shortened prop name and the bonus amount as styled text, with buttons to close the dialog,
 * open the red-package page or act on the prop. onCreate() fills every view from the PinBean given
 * to the constructor. It chooses the main button's label and action by checking whether the top
 * activity is KKRoomActivity. Every button ends by calling dismiss(), and the nullable listeners
 * are called only with safe calls, so a missing listener is skipped.
 */
package com.galmeto.meshow.room.pin

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.PinBean
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.meshow.ActionWebview
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment

import app.shared.base.router.RouteNavigator
import app.shared.image.loader.ImageLoader
import app.shared.display.ScreenUtils
import app.shared.room.ui.web.pin.listener.H5PingListener

/**
 * desc: 拼得道具成功弹窗
 */
class PinSuccessPop : CenterPopupView {
    private val pinBean : PinBean
    val listener : BaseMeshowVertFragment.Listener?
    val webViewListener: ActionWebview.WebViewListener?
    val h5PingManagerListener: H5PingListener?

    constructor(context: Context, pinBean: PinBean, listener: BaseMeshowVertFragment.Listener?,
                webViewListener: ActionWebview.WebViewListener?, h5PingManagerListener: H5PingListener?)
                : super(context) {
        this.pinBean = pinBean
        this.listener = listener
        this.webViewListener = webViewListener
        this.h5PingManagerListener = h5PingManagerListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.live_pop_pin_success
    }

    /**
     * Max width and popup width both use the dp_307 dimension, so the dialog is held to that
     * width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.dimenToPx(R.dimen.dp_307)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.dimenToPx(R.dimen.dp_307)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        var propName : String ?= null
        // Names longer than five characters are cut to their first five plus "...", so a
        // seven-character name shows five characters and the dots; shorter or empty names pass
        // through unchanged.
        if(!TextUtils.isEmpty(pinBean.prop.propName) && pinBean.prop.propName.length > 5){
            propName = "${pinBean.prop.propName.substring(0,5)}..."
        }else{
            propName = pinBean.prop.propName
        }
        findViewById<TextView>(R.id.tv_msg).text = "恭喜！您已拼得道具\n「${propName}」以及${pinBean.bonus}元红包"
        ImageLoader.load(findViewById<ImageView>(R.id.iv_gift), pinBean.prop.img)

        // The amount is built as two pieces, the currency sign at 12dp and the bonus in bold at
        // 17dp. Each style call follows the append it goes with, and create() comes last.
        val spanBuilder = SpanUtils.with(findViewById<TextView>(R.id.tv_red_amount))
        spanBuilder.append("¥")
        spanBuilder.setFontSize(ScreenUtils.dpToPx(12f))
        spanBuilder.append("${pinBean.bonus}")
        spanBuilder.setBold()
        spanBuilder.setFontSize(ScreenUtils.dpToPx(17f))
        spanBuilder.create()

        findViewById<TextView>(R.id.tv_red_page).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                RouteNavigator.navigate("/user/RedPackage")
                dismiss()
            }
        })

        // The null test comes first, so getTopActivity().javaClass is never reached on null.
        // Outside that activity the button reloads the web view; inside it, the button uses the
        // prop through both listeners.
        if(LibApplication.getInstance().getTopActivity() == null || "com.galmeto.kkroom.activity.KKRoomActivity" != LibApplication.getInstance().getTopActivity().javaClass.name){
            findViewById<TextView>(R.id.tv_use_btn).setText("开心收下")
            findViewById<TextView>(R.id.tv_use_btn).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    webViewListener?.reload()
                    dismiss()
                }
            })
        }else{
            findViewById<TextView>(R.id.tv_use_btn).setText("立即使用道具")
            findViewById<TextView>(R.id.tv_use_btn).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener?.onUseProp()
                    h5PingManagerListener?.onUseProp()
                    dismiss()
                }
            })
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
