/*
 * Result of one column's progress step: the index, the offset fraction and the progress.
 */
package com.galmeto.kkcommon.widget.rollingtextview

data class NextProgress(
    val currentIndex: Int,
    val offsetPercentage: Double,
    val progress: Double
)
