/*
 * Response carrying a remaining-time count, two nullable lists (own gifts and per-gift ranks), and
 * a portrait prefix.
 */
package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

@Keep
class ShovelWeekThisRes : BaseResponse() {
    var remainTime :Long = 0
    var myGifts:List<ShovelWeekMyGift>? = null
    var rankList: List<ShovelWeekThis>?= null
    var portraitPrefix: String = ""
}
