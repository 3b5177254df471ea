/*
 * Serializable PK-end message holding the PK id, a message tag, and each side's optional user id
 * and winning streak.
 */
package com.galmeto.meshow.api.response

import androidx.annotation.Keep
import java.io.Serializable

data class PkEndBean(
    val MsgTag: Int,
    val pkId: Int,
    val leftTeamInfo: TeamInfo?,
    val rightTeamInfo: TeamInfo?,
) : Serializable {

    /**
     * 队伍信息，分成离线和逃跑
     */
    @Keep
    data class TeamInfo(
        /**
         *如果是0，离线是一边全0，一边是赢。逃跑本人pk失败，对方赢,userId是对方赢队伍的人
         */
        val userId: Long,
        /**
         * 连胜次数
         */
        val winningStreakAmount: Int,
    )
}
