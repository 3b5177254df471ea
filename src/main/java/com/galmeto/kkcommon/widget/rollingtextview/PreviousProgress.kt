/*
 * Layout state that one column passes on to the column laid out after it.
 */
package com.galmeto.kkcommon.widget.rollingtextview

data class PreviousProgress(
    val currentIndex: Int,
    val offsetPercentage: Double,
    val progress: Double,  // 上一级的进度
    val currentChar: Char = 0.toChar(),   // 当前字符
    val currentWidth: Float = 0.0f     // 当前宽度
)
