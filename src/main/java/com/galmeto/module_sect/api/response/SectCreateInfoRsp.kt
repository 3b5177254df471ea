/*
 * Response model for a created sect, giving its id, name, URL and numeric status inside a data
 * field declared non-null.
 */
package com.galmeto.module_sect.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

/**
 * 创建门派的信息
 */
data class SectCreateInfoRsp(val data: Data,) : BaseResponse() {

    @Keep
    data class Data(
        val sectId: Long,
        val sectName: String,
        val sectUrl: String,
        val status: Int,
    )

}
