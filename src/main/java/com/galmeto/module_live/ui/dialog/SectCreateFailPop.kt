/*
 * Shows a centred, fixed-width popup that reports the result of applying to a sect and, once
 * loaded, that sect's name, image and member count. onCreate first injects sectService through
 * ARouter, then binds the layout, sets the title and a status text chosen by success, and calls
 * applyToSect with the given sect id and lifecycle owner. The reply fills the member count,
 * rounded image and name; an error leaves those views as the layout defines them. Both buttons
 * only dismiss.
 */
package com.galmeto.module_live.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.image2.ImageLoader
import app.res.AppUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonservice.sect.bean.SectApplyBean
import com.galmeto.commonservice.sect.service.SectProviderService
import com.galmeto.module_live.R
import com.galmeto.module_live.databinding.SectApplyPopBinding
import com.tendcloud.dot.DotOnclickListener
import app.util2.ResultCallback
import kotlin.jvm.JvmField

class SectCreateFailPop(
    context: Context, var success: Boolean,
    var title: String,
    var sectId: String,
    var lifecycleOwner: LifecycleOwner
) :
    CenterPopupView(context) {
    @Autowired(name = "/sect/service/SectService")
    @JvmField
    var sectService: SectProviderService? = null

    override fun getImplLayoutId(): Int {
        return R.layout.sect_apply_pop
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        // Must run before sectService is read below, because without it the field stays null and
        // the safe call skips the request entirely.
        ARouter.getInstance().inject(this)
        var binding = SectApplyPopBinding.bind(popupImplView)
        binding.closeImage.setOnClickListener(
            DotOnclickListener.getDotOnclickListener(
                View.OnClickListener(
                    this::onConfirmClick
                )
            )
        )
        binding.btnTicket.setOnClickListener(
            DotOnclickListener.getDotOnclickListener(
                View.OnClickListener(
                    this::onDismissClick
                )
            )
        )
        // Both branches set the same title, and only the status text differs.
        if (success) {

            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_join_status).text = "已申请"
        } else {

            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_join_status).text = "申请失败"
        }
        sectService?.applyToSect(sectId, lifecycleOwner, object :
            ResultCallback<SectApplyBean> {
            override fun onResult(value: SectApplyBean) {
                // Rendered as current/max, so 12 of 50 members shows as 12/50.
                findViewById<TextView>(R.id.tv_sect_num).text =
                    value.data.currentNum.toString() + "/" + value.data.maxNum
                ImageLoader.loadRoundedImage(
                    findViewById<ImageView>(R.id.iv_sect_url),
                    value.data.sectUrl,
                    6
                )
                findViewById<TextView>(R.id.tv_sect_name).text = value.data.sectName
            }

            override fun onError(code: Long, msg: String?, e: Throwable?, url: String?) {

            }
        })
    }


    private fun onDismissClick(it: View) {
        dismiss()
    }

    private fun onConfirmClick(it: View) {
        dismiss()
    }

    /**
     * Width and max width resolve the same dimen, so the popup keeps a constant width.
     */
    override fun getPopupWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }

    override fun getMaxWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }
}
