/*
 * Ranked user entry whose fields default to zero or an empty string, never null.
 */
package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

@Keep
data class ShovelWeekInfo(
    var rank: Int = 0,
    var userId: Long = 0,
    var nickname: String = "",
    var portrait: String = "",
    var gender: Int = 0,
    var score: Long = 0
)
