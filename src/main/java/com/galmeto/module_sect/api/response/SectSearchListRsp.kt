/*
 * Holds a BaseResponse plus a data wrapper whose list carries SectListRsp.Recommend entries.
 */
package com.galmeto.module_sect.api.response

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

data class SectSearchListRsp(val data: Data) : BaseResponse() {
    @Keep
    data class Data(val list: List<SectListRsp.Recommend>)
}
