/*
 * Holds one user's sect data; sectId, sectUrl and userId are non-null, the rest nullable.
 */
package com.galmeto.commonbase.respnose

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SectInfo(
    var identifyUrl: String?,
    var sectId: Long,
    var sectUrl: String,
    var sectRankUrl: String?,
    var sectRankText: String?,
    var isAddSectRankText: Int?,
    var sectName: String?,
    var newApply: Int?,
    var roleType: Int?,
    var userId: Long,
) : Serializable
