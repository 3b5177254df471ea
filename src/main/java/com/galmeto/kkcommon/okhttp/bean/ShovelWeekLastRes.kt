/*
 * Response wrapping a nullable list of ShovelWeekLast rows and a portrait prefix.
 */
package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

@Keep
class ShovelWeekLastRes : BaseResponse() {
    var rankList: List<ShovelWeekLast>?= null
    var portraitPrefix: String = ""
}
