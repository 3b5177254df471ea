/*
 * Base for rolling-text character strategies. computeAlignment right-aligns the old and new text,
 * picks the two characters of one column, and findPair passes the first character pool holding
 * both to defaultPair. defaultPair builds the characters the column rolls through and its
 * direction; here that is just source then target, scrolling down. nextProgress maps overall
 * progress to a step within a column's list plus an eased offset shaped by the computeWeight hook.
 */
package com.galmeto.kkcommon.widget.rollingtextview.strategy

import com.galmeto.kkcommon.widget.rollingtextview.NextProgress
import com.galmeto.kkcommon.widget.rollingtextview.PreviousProgress
import kotlin.math.max

/**
 * 基类策略
 * 提供基础实现
 */
abstract class BaseStrategy : CharProgressStrategy {
    /**
     * 计算两个字符串的对齐方式
     * 处理长度不同的字符串对齐
     */
    override fun computeAlignment(
        sourceText: CharSequence,
        targetText: CharSequence,
        index: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        val maxLen = max(sourceText.length, targetText.length)
        val sCompareIndex = maxLen - sourceText.length
        val tCompareIndex = maxLen - targetText.length
        val sourceChar = if (index >= sCompareIndex) sourceText[index - sCompareIndex] else '\u0000'
        val targetChar = if (index >= tCompareIndex) targetText[index - tCompareIndex] else '\u0000'
        return findPair(sourceChar, targetChar, index, charPool)
    }

    /**
     * 计算下一个进度
     * 处理进度到位置的映射
     */
    override fun nextProgress(
        previousProgress: PreviousProgress,
        columnIndex: Int,
        columns: List<List<Char>>,
        rowIndex: Int
    ): NextProgress {
        val columnCount = columns.size
        val currentColumn = columns[columnIndex]
        val weight = computeWeight(previousProgress, columnIndex, columnCount, currentColumn)
        // Steps between list entries. With three chars and progress 0.75, scaledProgress is 1.5,
        // position 1 and remainder 0.5.
        val totalLength = currentColumn.size - 1
        val scaledProgress = totalLength * previousProgress.progress
        val position = scaledProgress.toInt()
        val remainder = scaledProgress - position

        val newPosition = 1.0 / weight
        val threshold = 1.0 - weight
        // The offset stays 0 until remainder reaches 1 - weight, then rises linearly to 1. With
        // weight 0.5 and remainder 0.75 the result is 2·0.75 − 0.5·2 = 0.5; with weight 1 it
        // equals the remainder.
        val positionIncrement = if (remainder < threshold) 0.0 else newPosition * remainder - threshold * newPosition

        return NextProgress(position, positionIncrement, previousProgress.progress)
    }

    /**
     * 计算字符对的默认方法
     */
    open fun defaultPair(
        sourceChar: Char,
        targetChar: Char,
        index: Int,
        candidates: Iterable<Char>?
    ): Pair<List<Char>, Direction> {
        // 默认使用滚动下
        return Pair(listOf(sourceChar, targetChar), Direction.SCROLL_DOWN)
    }

    /**
     * 查找字符对
     */
    open fun findPair(
        sourceChar: Char,
        targetChar: Char,
        index: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        // The first pool holding both characters, or null when none does, e.g. when one side is
        // padding.
        val candidateList = charPool.find { candidates ->
            candidates.contains(sourceChar) && candidates.contains(targetChar)
        }
        return defaultPair(sourceChar, targetChar, index, candidateList)
    }

    /**
     * 计算权重
     * 由子类重写
     */
    open fun computeWeight(
        previousProgress: PreviousProgress,
        columnIndex: Int,
        columnCount: Int,
        charList: List<Char>
    ): Double {
        // A weight of 1 makes the offset follow progress linearly.
        return 1.0
    }

    /**
     * 重置状态
     */
    override fun reset() {
    }

    /**
     * 准备策略
     */
    override fun prepare(
        sourceText: CharSequence,
        targetText: CharSequence,
        charPool: List<Collection<Char>>
    ) {
    }
}
