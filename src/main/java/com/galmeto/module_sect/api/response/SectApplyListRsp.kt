/*
 * Response model for the list of sect join applications, where each entry carries the applicant's
 * profile fields and a numeric application status.
 */
package com.galmeto.module_sect.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

/**
 * 入会申请列表
 */
data class SectApplyListRsp(val data: Data,) : BaseResponse() {

    @Keep
    data class Data(val list: List<Apply>)

    @Keep
    data class Apply(
        var portrait: String,
        var userId: Long,
        var recordId: Long,
        var specialId: Long,
        var nickname: String,
        var status: Int,//申请状态
        var gender: Int
    )
}
