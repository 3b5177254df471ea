/*
 * Response model for the list of sects, where each entry gives current and maximum member counts,
 * application status, name, introduction, and image URLs.
 */
package com.galmeto.module_sect.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

/**
 * 门派列表
 */
data class SectListRsp(val data: Data,) : BaseResponse() {

    @Keep
    data class Data(val list: List<Recommend>)

    /**
     * Every property is declared non-null with no default, so each entry must supply all nine
     * values.
     */
    @Keep
    data class Recommend(
        var applyStatus: Int, /*申请状态*/
        var currentNum: Int,/*门派当前人数*/
        var identifyUrl: String,/*门派信物*/
        var introduction: String,/*门派简介*/
        var maxNum: Int,/*门派最大人数*/
        var sectName: String,/*门派名称*/
        var sectUrl: String,/*门派logo*/
        var sectRankUrl: String,
        var sectId: Long,
    )
}
