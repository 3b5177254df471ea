/*
 * Wraps the list of members currently on the mic lines.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class MicLineListInfo(val liveList: List<MicMember>)
