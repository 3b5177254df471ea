/*
 * Response model for star PK info: the bean inherits the base response fields and wraps one Data
 * payload holding overall PK counts and state, plus nested today and yesterday records.
 */
package com.galmeto.meshow.push.bean

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import java.math.BigDecimal

data class PkInfoBean(val data: Data) : BaseResponse() {
    @Keep //keep注解不混淆
    data class Data (
        val finishStarPkCount: Int,
        val isStarPk: Int,
        val starPkStartTime: Long,
        val starPkState: Int,
        val todayRecord: TodayRecord,
        val totalStarPkCount: Int,//总PK次数
        val yesterdayRecord: YesterdayRecord
    )

    /**
     * Today's record adds a nullable hint and an Int star-king flag that yesterday's lacks;
     * rewards are BigDecimal, keeping decimal amounts exact.
     */
    @Keep
    data class TodayRecord(
        val finishStarPkCount: Int,
        val hint: String?,
        val reward: BigDecimal, //奖励
        val starLevel: Int,
        val totalStarPkCount: Int,//PK次数
        val winCount: Int,//获胜次数
        val isStarKing:Int// 是否是明星pk王者
    )

    @Keep
    data class YesterdayRecord(
        val finishStarPkCount: Int,
        val reward: BigDecimal, //奖励
        val starLevel: Int, //pk等级
        val totalStarPkCount: Int,//PK次数
        val winCount: Int//获胜次数
    )
}
