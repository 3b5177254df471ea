/*
 * One ranking row; every parameter has a default, so a no-argument constructor exists.
 */
package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

@Keep
data class ShovelWeekBoardList(
    var giftIcon: String? = null,
    var userId: Long = 0,
    var nickname: String? = null,
    var portrait: String ? = null,
    var gender: Int = 0
)
