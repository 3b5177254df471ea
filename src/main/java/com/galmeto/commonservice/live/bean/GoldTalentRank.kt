/*
 * Mutable holder for gold and silver rank values, a url and a type.
 */
package com.galmeto.commonservice.live.bean

import androidx.annotation.Keep

@Keep
class GoldTalentRank {
    var overRank :Long = 0L
    var rank :Long = 0L
    var silverOverRank :Long = 0L
    var silverRank :Long = 0L
    var url :String = ""
    var type :Int = 1
}
