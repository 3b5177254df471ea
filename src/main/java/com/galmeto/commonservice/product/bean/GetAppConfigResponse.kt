/*
 * Response for the app configuration request: BaseResponse plus a Data payload holding an integer
 * check state and the latest version's details.
 */
package com.galmeto.commonservice.product.bean

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class GetAppConfigResponse(val data: Data) : BaseResponse() {

    @Keep
    data class Data(val checkState: Int, val latestVersionInfo: LatestVersionInfo)

    @Keep
    data class LatestVersionInfo(
        val checkResult: Int,
        val describe: String,
        val downloadUrl: String,
        val versionName: String
    )

}
