/*
 * Response holding a nullable list of board rows plus a portrait prefix string.
 */
package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

@Keep
class ShovelWeekBoardRes : BaseResponse() {
    var rankList: List<ShovelWeekBoardList>?= null
    var portraitPrefix: String = ""
}
