/*
 * One vertical slot of a rolling text view, holding the characters the slot rolls through and
 * drawing the current one with its neighbours. Each frame, layout() stores an index and a y offset
 * that draw() then uses, and it interpolates the column width. updateChars() swaps in a new
 * sequence and carries the current offset into prevOffsetY, which layout() fades out as the
 * progress ratio goes from 0 to 1. Widths come from the TextManager, measured with textPaint.
 */
package com.galmeto.kkcommon.widget.rollingtextview

import android.graphics.Canvas
import android.graphics.Paint
import com.galmeto.kkcommon.widget.rollingtextview.strategy.Direction
import app.shared.common.widget.rolling.DrawInfo
import app.shared.common.widget.rolling.TextManager
import kotlin.math.max

internal open class TextColumn(
        protected val manager: TextManager,
        protected val textPaint: Paint,
        changeCharList: List<Char>,
        direction: Direction
) {
    /**
     * 当前 列 的 宽
     */
    var columnWidth = 0f

    /**
     * 当前 列使用哪个 字符
     */
    var currentChar = CHAR_NULL
        protected set

    /**
     * 当前 列 第一个 字符宽
     */
    var firstCharWidth = 0f

    /**
     * 当前列 可以变化的 字符
     */
    var changeChars: List<Char> = changeCharList
        private set
    var direction: Direction = direction
        private set

    @Suppress("MemberVisibilityCanBePrivate")
    var startChar = CHAR_NULL

    @Suppress("MemberVisibilityCanBePrivate")
    var startCharWidth = 0f

    @Suppress("MemberVisibilityCanBePrivate")
    var endChar = CHAR_NULL

    @Suppress("MemberVisibilityCanBePrivate")
    var endCharWidth = 0f

    /**
     * 旧的 y 偏移量
     */
    protected var prevOffsetY = 0.0

    /**
     * 当前 y 偏移量
     */
    protected var offsetY = 0.0

    /**
     * Index in changeChars of the centre row; set by layout() and read by draw().
     */
    protected var i = 0

    /**
     * init() is open, so a subclass override runs here before the subclass's own properties are
     * assigned.
     */
    init {
        init()
    }

    open fun init() {
        // With zero or one char there is nothing to roll, so the column shows lastChar at once:
        // CHAR_NULL for an empty list, otherwise the only char.
        if (changeChars.size < 2) {
            currentChar = lastChar
        }

        // char width
        startChar = changeChars.firstOrNull { it != CHAR_NULL } ?: CHAR_NULL
        startCharWidth = manager.charWidth(startChar, textPaint)
        endChar = changeChars.lastOrNull { it != CHAR_NULL } ?: CHAR_NULL
        endCharWidth = manager.charWidth(endChar, textPaint)

        measure()
    }

    /**
     * 从新计算当前需要动画的宽
     */
    open fun measure() {
          firstCharWidth = manager.charWidth(firstChar, textPaint)

        // skip width
        skipWidth(manager.charWidth(lastChar, textPaint))

        // The column starts wide enough for the wider of the first char and the first
        // non-CHAR_NULL char.
        columnWidth = max(firstCharWidth, startCharWidth)
    }

    /**
     * 默认不做处理
     */
    protected open fun skipWidth(skipWidth: Float) {
    }

    open fun draw(canvas: Canvas) {
        fun List<Char>.charsAt(i: Int): CharArray = CharArray(1) { get(i) }
        fun drawChar(i: Int, y: Float) {
            // Indices outside the list, such as i + 1 past the end or i - 1 below 0, draw nothing,
            // and neither do CHAR_NULL entries.
            if (i in changeChars.indices && changeChars[i] != CHAR_NULL) {
                val drawChars: CharArray = changeChars.charsAt(i)
                canvas.drawText(drawChars, 0, 1, 0f, y, textPaint)
            }
        }

        // draw top
        drawChar(i + 1, offsetY.toFloat() - manager.textHeight() * direction.value)
        // draw center
        drawChar(i, offsetY.toFloat())
        // draw bottom

        drawChar(i - 1, offsetY.toFloat() + manager.textHeight() * direction.value)
    }

    fun reset() {
        currentChar = lastChar
        offsetY = 0.0
        prevOffsetY = 0.0
    }

    val firstChar: Char
        get() = if (changeChars.size < 2) CHAR_NULL else changeChars.first()

    val lastChar: Char
        get() = if (changeChars.isEmpty()) CHAR_NULL else changeChars.last()

    fun layout(i: Int, alpha: Double, cycleOffsetRatio: Double): DrawInfo {
        // 当前的drawChar
        this.i = i
        // Precondition: i must be a valid index of changeChars, otherwise this lookup throws.
        currentChar = changeChars[i]

        // prevOffsetY 随进度衰减，用于和相邻 column 衔接
        val prevOffset = prevOffsetY * (1 - cycleOffsetRatio)
        // Example: alpha 0.5, textHeight 40, direction.value 1, prevOffsetY 10 and ratio 0.25 give
        // 20 + 7.5 = 27.5.
        offsetY = alpha * manager.textHeight() * direction.value + prevOffset

        // Goes linearly from startCharWidth at ratio 0 to endCharWidth at ratio 1: start 10, end
        // 30 and ratio 0.5 give 20.
        columnWidth = (endCharWidth - startCharWidth) * cycleOffsetRatio.toFloat() + startCharWidth

        return DrawInfo(i, alpha, cycleOffsetRatio, currentChar, columnWidth)
    }

    /**
     * 更新可以变化的 Char
     */
    fun updateChars(charList: List<Char>, dir: Direction) {
        this.changeChars = charList
        this.direction = dir

        // re init
        init()

        // reset index
        i = 0

        // set prev offset y
        prevOffsetY = offsetY
        offsetY = 0.0
    }
}
