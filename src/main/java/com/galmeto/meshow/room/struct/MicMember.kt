/*
 * Holds one mic participant's profile, mic state, audio and video switch values and seat index,
 * each with the default shown below.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class MicMember(
    /**用户id*/
    var userId: Long,
    /**用户昵称*/
    var nickName: String,
    /**用户头像*/
    var portrait: String,
    /**性别*/
    var gender: Int,
    /**麦克风状态**/
    var state: Int,
    /*以下两个字段分别对应上麦用户音视频的开关情况，默认为1*/
    var audioState: Int = 1,
    var videoState: Int = 1,
    /**座位的index位置，默认为-1**/
    var position: Int = -1
)
