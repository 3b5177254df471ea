/*
 * Pairs a gift icon and name with a nullable list of ranked entries.
 */
package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

@Keep
class ShovelWeekThis(
    var giftIcon: String? = null,
    var giftName: String? = null,
    val rankInfo: List<ShovelWeekInfo>? = null
)
