/*
 * Draws one character slot of a rolling text animation. It holds the list of characters to roll
 * through, a vertical offset, and a width that moves from the first real character's width to the
 * last one's. Each frame the manager calls layout with an index and an offset fraction, then draw
 * renders the current character and its neighbours above and below. setChars swaps in a new list
 * mid-animation and keeps the old offset as baseOffset, which layout fades out so the change does
 * not jump.
 */
package com.galmeto.kkcommon.widget.rollingtextview

import android.graphics.Canvas
import android.graphics.Paint
import com.galmeto.kkcommon.widget.rollingtextview.strategy.Direction

open class RollingColumn(
    val manager: RollingTextManager,
    val textPaint: Paint,
    changeCharList: List<Char>,
    private var direction: Direction
) {
    var changeCharList: List<Char> = changeCharList
        private set
    private var firstChar: Char = 0.toChar()
    private var lastChar: Char = 0.toChar()
    var baseOffset = 0.0
    var offset = 0.0 // 列偏移量
    var width = 0f // 列宽度
    var headCharWidth = 0f
    var tailCharWidth = 0f
    var firstCharWidth = 0f
    var lastCharWidth = 0f

    var currentIndex = 0
    var currentChar: Char = 0.toChar()

    init {
        this.initChars()
    }

    open fun initChars() {
        // A list with fewer than two chars does not roll, so it shows its only char, or the empty
        // one, right away.
        if (changeCharList.size < 2) {
            currentChar = getTailChar()
        }
        // Null chars mark empty slots, so widths come from the first and last real chars, and a
        // list of only null chars gives zero widths.
        firstChar = changeCharList.firstOrNull { it != 0.toChar() } ?: 0.toChar()
        firstCharWidth = manager.charWidth(firstChar, textPaint)
        lastChar = changeCharList.lastOrNull { it != 0.toChar() } ?: 0.toChar()
        lastCharWidth = manager.charWidth(lastChar, textPaint)
        updateWidths()
    }

    open fun updateWidths() {
        headCharWidth = manager.charWidth(getHeadChar(), textPaint)
        tailCharWidth = manager.charWidth(getTailChar(), textPaint)
        // Before layout runs, width is the larger of the head char width and the first real char
        // width.
        width = maxOf(headCharWidth, firstCharWidth)
    }

    fun reset() {
        currentChar = getTailChar()
        baseOffset = 0.0
        offset = baseOffset
    }

    fun layout(
        currentIdx: Int,
        currentOffset: Double,
        currentProgress: Double
    ): PreviousProgress {
        currentIndex = currentIdx
        // currentIdx must lie within changeCharList, or this throws IndexOutOfBoundsException.
        currentChar = changeCharList[currentIdx]
        // For example, baseOffset 10 at progress 0.25 leaves 7.5, and the new offset adds
        // currentOffset lines with the sign of the direction.
        val remainingOffset = baseOffset * (1 - currentProgress)
        offset = remainingOffset + currentOffset * manager.lineHeight * direction.value
        // Linear blend: widths 10 and 20 at progress 0.5 give 15.
        val currentWidth = (lastCharWidth - firstCharWidth) * currentProgress.toFloat() + firstCharWidth
        width = currentWidth
        return PreviousProgress(
            currentIndex,
            currentOffset,
            currentProgress,
            currentChar,
            currentWidth
        )
    }

    fun setChars(charList: List<Char>, dir: Direction) {
        changeCharList = charList
        direction = dir
        initChars()
        currentIndex = 0
        // The offset left over from the old list becomes baseOffset, and layout shrinks it to zero
        // as progress reaches 1.
        baseOffset = offset
        offset = 0.0
    }

    // 获取首字符
    fun getHeadChar(): Char {
        // A single-char list has no head because it does not roll.
        return if (changeCharList.size < 2) 0.toChar() else changeCharList.first()
    }

    // 获取尾字符
    fun getTailChar(): Char {
        return if (changeCharList.isEmpty()) 0.toChar() else changeCharList.last()
    }

    /**
     * Index+1 sits one lineHeight before the current char along the direction, and index-1 sits
     * one lineHeight after it, so a partial offset shows both the leaving char and the arriving
     * char.
     */
    open fun draw(canvas: Canvas) {
        // 绘制当前字符及其前后相邻字符
        drawChar(canvas, currentIndex + 1, offset.toFloat() - manager.lineHeight * direction.value)
        drawChar(canvas, currentIndex, offset.toFloat())
        drawChar(canvas, currentIndex - 1, offset.toFloat() + manager.lineHeight * direction.value)
    }

    companion object {
        private fun RollingColumn.toCharArray(index: Int): CharArray {
            return CharArray(1) { changeCharList[index] }
        }

        private fun RollingColumn.drawChar(canvas: Canvas, index: Int, y: Float) {
            // Out-of-range indices and null chars are skipped, so list edges and empty slots draw
            // nothing.
            if (index < 0 || index >= changeCharList.size || changeCharList[index] == 0.toChar()) return
            // Drawn at x 0 because the manager translates the canvas to each column's left edge.
            canvas.drawText(toCharArray(index), 0, 1, 0f, y, textPaint)
        }
    }
}
