/*
 * Wraps a nullable GoldTalentRank payload in a BaseResponse.
 */
package com.galmeto.commonservice.live.bean

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
class GoldTalentRankRsp : BaseResponse() {
    var data :GoldTalentRank ?= null
}
