package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

/**
 * One gift the user sent on this week's board, and how many.
 */
@Keep
class ShovelWeekMyGift(
    var giftIcon: String? = null,
    var giftName: String? = null,
    var count: Long = 0
)
