/*
 * Single-field request holding the number of the order to draw for.
 */
package com.galmeto.commonservice.lottery.bean

import androidx.annotation.Keep

@Keep
data class DrawRequest(val orderNo: String)
