/*
 * Shows a centred popup that fetches the official WeChat configuration and displays its first
 * account so the user can copy it. onCreate binds the copy button, the close icon and the WeChat
 * label, then starts the request. The label is filled when the reply succeeds with a non-empty
 * list; otherwise a failure toast is shown. Copying reads back whatever the label holds, so
 * pressing copy before the reply arrives copies nothing but still dismisses.
 */
package com.galmeto.module_live.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import app.net.ApiRequests
import app.net.ResultCallback
import app.res.AppUtils
import app.util2.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.kkcommon.okhttp.bean.OfficialWeChatConfig
import com.galmeto.module_live.R
import com.noober.background.view.BLTextView
import com.tendcloud.dot.DotOnclickListener

class RequestAnchorPop(@NonNull contxt: Context) : CenterPopupView(contxt) {
    private lateinit var iknownBtn: BLTextView
    private lateinit var tvClose: ImageView
    private lateinit var tvWechat: TextView

    override fun getImplLayoutId(): Int {
        return R.layout.view_request_anchor_pop
    }

    override fun onCreate() {
        super.onCreate()
        iknownBtn = findViewById(R.id.tv_copy)
        tvClose = findViewById(R.id.img_close)
        tvWechat = findViewById(R.id.tv_wechat)
        iknownBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            this.onCopyClick(
                it
            )
        }
        )
        tvClose.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            this.onCloseClick(
                it
            )
        }
        )

        ApiRequests.getInstance().requestOfficialWeChatConfig(object : ResultCallback<OfficialWeChatConfig> {
            override fun onResult(t: OfficialWeChatConfig) {
                // Only the first entry is shown, and any further accounts in the list are ignored.
                if(t.isSuccess && t.value!=null && t.value.size > 0){
                    tvWechat.text = t.value[0].weChat
                } else{
                    ToastUtils.showBottomLongToast("获取配置信息失败")
                }
            }

            override fun onError(code: Long, msg: String?) {
                ToastUtils.showBottomLongToast("获取配置信息失败")
            }
        })
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    private fun onCopyClick(it: View) {
        // Skips the clipboard and the toast while the label is still empty, for example after a
        // failed request.
        if (!TextUtils.isEmpty(tvWechat.text)) {
            AppUtils.copyToClipboard(tvWechat.text.toString())
            ToastUtils.showBottomShortToast("微信号已复制")
        }
        dismiss()
    }
}
