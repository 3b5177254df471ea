/*
 * Response model whose nested payload, kept through shrinking by @Keep, reports only whether the
 * refund succeeded.
 */
package com.galmeto.meshow.api.response

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

data class RefundRsp(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val isSuccess: Boolean
    )
}
