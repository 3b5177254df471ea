/*
 * Serializable PK result message for one actor: an advance flag, the overall PK count, and
 * optional battle status that bundles this round's outcome with today's running totals. Reward
 * amounts use BigDecimal, so fractional values keep exact precision.
 */
package com.galmeto.meshow.api.response

import androidx.annotation.Keep
import java.io.Serializable
import java.math.BigDecimal

data class PkInfoResultBean(
    val MsgTag: Int,
    val pkId: Int,
    val actorId: Long,
    /**
     * 0否，1是
     */
    val isAdvance: Int,
    /**
     * 对战状态
     */
    val starPkInfo: StarPkInfo?,
    val totalStarPkCount: Int,
) : Serializable {

    /**
     * thisResult and todayRecord are non-null here, unlike the enclosing starPkInfo.
     */
    @Keep
    data class StarPkInfo(
        /**
         * 当前我是否在PK；如果我在PK就是显示当前PK用户是否被封顶
         */
        val starPkState: Int,
        val hint: String,
        val thisResult: Result,
        val todayRecord: TodayRecord,
    )

    @Keep
    data class TodayRecord(
        /**
         * 今日胜利次数
         */
        val winCount: Int,
        /**
         * 今日累计获得金季
         */
        val reward: BigDecimal,
        /**
         * 今日已经完成的对战次数
         */
        val finishStarPkCount: Int,
        val totalStarPkCount: Int,
    )

    @Keep
    data class Result(
        /**
         * 1胜利，2平，3失败
         */
        val state: Int,
        /**
         * 结果描述
         */
        val desc: String,
        /**
         * 获得金季
         */
        val reward: BigDecimal,
        val starLevel: Int,
    )
}
