/*
 * Response for a member change: member name and type, a list of title and detail messages, and
 * integer show and type values.
 */
package com.galmeto.commonservice.user.bean

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

data class MemberChangeRsp(val data: Data) : BaseResponse() {
    @Keep
    data class Data(
        val memberName: String,
        val memberType: Int,
        val msg: List<Msg>,
        val show: Int,
        val type: Int
    )

    /**
     * Each Msg pairs a title with its detail text.
     */
    @Keep
    data class Msg(val detail: String, val title: String)
}
