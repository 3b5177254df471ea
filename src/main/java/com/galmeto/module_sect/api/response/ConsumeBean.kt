/*
 * Response model for a consumption list: data carries an optional list of per-user entries plus an
 * optional totalShowMoney, and each entry may hold LiveInfo.
 */
package com.galmeto.module_sect.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

data class ConsumeBean(
    val data: Data
) : BaseResponse() {

    @Keep
    data class Data(
        var list: List<ConsumeList>?,
        val totalShowMoney: Long?
    )

    /**
     * liveInfo, specialId and showMoney are nullable, so readers must handle entries without them.
     */
    @Keep
    data class ConsumeList(
        val gender: Int,
        val liveInfo: LiveInfo?,
        val nickname: String,
        val specialId: Long?,
        val portrait: String,
        val roleType: Int,
        val showMoney: Long?,
        val userId: Long
    )

    @Keep
    data class LiveInfo(
        val actorId: Int,
        val rankType: Int,
        val roomSource: Int,
        val type: Int
    )

}
