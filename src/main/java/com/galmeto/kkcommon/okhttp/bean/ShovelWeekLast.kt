package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

/**
 * Last week's board of one gift: the gift and its ranking, like ShovelWeekThis.
 */
@Keep
class ShovelWeekLast(
    var giftIcon: String? = null,
    var giftName: String? = null,
    val rankInfo: List<ShovelWeekInfo>? = null
)
