/*
 * Owns the row of RollingColumn objects for a rolling text display, along with shared font metrics
 * and a width cache. setTargetText aligns the current chars with new text through the
 * CharOrderManager: it reuses the right-hand columns and inserts new ones on the left.
 * layoutColumns then moves each column to a progress value from right to left, feeding each step
 * with the previous column's result. draw paints the columns left to right.
 */
package com.galmeto.kkcommon.widget.rollingtextview

import android.graphics.Canvas
import android.graphics.Paint
import com.galmeto.kkcommon.widget.rollingtextview.strategy.Direction
import java.util.Collections

open class RollingTextManager(
    val textPaint: Paint,
    val charOrderManager: CharOrderManager,
) {
    companion object;

    var lineHeight = 0f
    var baseline = 0f
    /**
     * Must be cleared whenever the paint changes, and updateMetrics does this.
     */
    val charWidthCache = LinkedHashMap<Char, Float>(36)
    val columns = mutableListOf<RollingColumn>()
    var charLists: List<List<Char>> = Collections.emptyList()

    init {
        updateMetrics()
    }

    open fun createColumn(list: List<Char>, direction: Direction) =
        RollingColumn(this, textPaint, list, direction)

    // 安全获取字符宽度（带缓存）
    open fun charWidth(char: Char, textPaint: Paint): Float {
        // The null char is the empty slot and has zero width.
        if (char == 0.toChar()) return 0f
        return charWidthCache.getOrPut(char) {
            // Measured on the char alone, so no extra spacing is included.
            textPaint.measureText(char.toString())
        }
    }

    fun draw(canvas: Canvas) {
        columns.forEach {
            it.draw(canvas)
            // After the loop the canvas is left translated by the total column width.
            canvas.translate(it.width, 0f)
        }
    }

    fun getCurrentChars(): CharArray {
        return CharArray(columns.size) { i -> columns[i].currentChar }
    }

    fun getTotalWidth(): Float {
        return columns.map { it.width }.sum()
    }

    fun resetColumns() {
        columns.forEach { it.reset() }
        charOrderManager.reset()
    }

    fun setTargetText(targetText: CharSequence) {
        // Columns whose width truncates to 0, such as ones that ended on the empty char, are
        // dropped first.
        columns.removeAll { it.width.toInt() == 0 }

        val currentChars = String(getCurrentChars())
        val maxLength = maxOf(currentChars.length, targetText.length)
        charOrderManager.prepare(currentChars, targetText)

        for (i in 0 until maxLength) {
            val (chars, dir) = charOrderManager.resolveTransition(currentChars, targetText, i)
            // Columns align on the right. With 2 current chars and a 4-char target, indices 0 and
            // 1 get new columns, and indices 2 and 3 reuse the shifted existing ones.
            if (i >= maxLength - currentChars.length) {
                columns[i].setChars(chars, dir)
            } else {
                columns.add(i, createColumn(chars, dir))
            }
        }
        // Snapshot of each column's list, handed to the strategy during layout.
        charLists = columns.map { it.changeCharList }
    }

    fun layoutColumns(progress: Float) {
        // The rightmost column starts from index 0, offset 0 and the raw progress.
        var previousProgress = PreviousProgress(0, 0.0, progress.toDouble())
        // 从最后一列向前依次布局
        val iterator = columns.listIterator(columns.size)
        while (iterator.hasPrevious()) {
            val index = iterator.previousIndex()
            val column = iterator.previous()
            val nextProgress = charOrderManager.calculateProgress(
                previousProgress, index, charLists, column.currentIndex
            )

            // Each column's result becomes the input for the column to its left.
            previousProgress = column.layout(
                nextProgress.currentIndex, nextProgress.offsetPercentage, nextProgress.progress
            )
        }
    }

    fun updateMetrics() {
        charWidthCache.clear()
        with(textPaint.fontMetrics) {
            // lineHeight spans the full font box, and baseline is measured down from the top of
            // that box.
            lineHeight = bottom - top
            baseline = -top
        }
        // Widths are recomputed after the cache is cleared so that columns pick up the new paint.
        columns.forEach { it.updateWidths() }
    }
}
