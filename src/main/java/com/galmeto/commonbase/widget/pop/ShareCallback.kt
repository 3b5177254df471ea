/*
 * Handles the share-data response for InviteSharePop. When errorCode is 0, it routes the bean to
 * the listener method that matches type (0 for WeChat, 1 for friend). It dismisses the pop when
 * that method returns true. A nonzero errorCode or a request error shows a failure toast.
 */
package com.galmeto.commonbase.widget.pop

import com.galmeto.commonbase.api.response.InviteShareBean
import app.util2.ResultCallback
import app.util2.ToastUtils

class ShareCallback(val type: Int, val pop: InviteSharePop) : ResultCallback<InviteShareBean> {
    override fun onResult(data: InviteShareBean) {
        if (data.errorCode != 0L) {
            ToastUtils.showBottomLongToast("分享数据请求失败")
            return
        }
        when (type) {
            0 -> {
                if (pop.listener.onWeChatShare(data)) {
                    pop.dismiss()
                }
            }
            1 -> {
                if (pop.listener.onFriendShare(data)) {
                    pop.dismiss()
                }
            }
        }
    }

    override fun onError(errCode: Long, errMsg: String?, errThrowable: Throwable?, source: String?) {
        ToastUtils.showBottomLongToast("分享数据请求失败")
    }
}
