/*
 * Response model for a top-actor listing, pairing the fields inherited from BaseResponse with a
 * data payload. The payload holds an optional list with one Actor entry per row.
 */
package com.galmeto.commonservice.live.bean

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class GetTopActorRsp(
    val data: Data
) : BaseResponse() {

    /**
     * The list is nullable, so callers must handle both a missing list and an empty one.
     */
    @Keep
    data class Data(
        val list: List<Actor>?
    )

    @Keep
    data class Actor(
        val activityRoundId: Long,
        val actorId: Long,
        val actorNickname: String,
        val actorPortrait: String,
        val online: Int,
        val poster: String,
        val propImg: String,
        val propName: String,
        val userId: Long,
        val userNickname: String,
        val userPortrait: String,
        val roomSource: String,
        val liveType: Int,
        val screenType: Int,
        val roomId: Long,
        val propUrl: String,
        val video: Int,
        val modeLabelPath: String
    )

}
