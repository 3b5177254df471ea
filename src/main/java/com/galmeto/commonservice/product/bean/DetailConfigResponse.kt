/*
 * Models a detail-config response: Data carries a key, version and description plus Value entries,
 * each holding a note, phone numbers and account strings.
 */
package com.galmeto.commonservice.product.bean

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class DetailConfigResponse(val data: Data) : BaseResponse() {

    @Keep
    data class Data(val describe: String, val key: String, val value: List<Value>, val version: String)

    @Keep
    data class Value(val note: String, val phones: List<String>, val wxAcccounts: List<String>)
}
