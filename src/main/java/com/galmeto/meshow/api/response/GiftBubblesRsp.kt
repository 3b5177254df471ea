/*
 * Response telling whether a gift bubble should show, the diamond amount that opens a billing
 * popup, and exchange text.
 */
package com.galmeto.meshow.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

data class GiftBubblesRsp(
    val data: Data,
) : BaseResponse() {
    @Keep
    data class Data(
        /**
         * 打开多少钻石，计费的弹窗
         */
        val showMoney: Int,
        /**
         * 是否需要显示气泡
         */
        val isNeed: Boolean,
        /**
         * 兑换说明文本
         */
        val rmb: String,
    )

}
