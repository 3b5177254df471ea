/*
 * Models a coin-receipt response: its data holds two amounts, a start and end time, an integer
 * state, and an optional room that may be null.
 */
package com.galmeto.module_live.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

data class ReceiveCoinsRsp(val data: Data) :BaseResponse() {

    @Keep
    data class Data(
        val showMoney: Long,
        val rmb: Long,
        val startTime: Long,
        val endTime: Long,
        val state: Int,
        val room: Room?
    )

    @Keep
    data class Room(
        val liveType: Int,
        val roomId: Long,
        val roomSource: Int,
        val screenType: Int
    )
}
