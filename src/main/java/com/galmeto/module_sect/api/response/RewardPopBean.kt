/*
 * Response model for a reward pop-up; the data holder and each of its fields may be null.
 */
package com.galmeto.module_sect.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

data class RewardPopBean(val data: Data?) : BaseResponse() {

    @Keep
    data class Data(
        var sectRankUrl: String?,
        val sectName:String?,
        val showMoney: Long?,
        val roleType:Int?)
}
