/*
 * Carries the single member who has just joined the mic queue.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep

@Keep
data class MicNewInQueueInfo(val liveUser: MicMember)
