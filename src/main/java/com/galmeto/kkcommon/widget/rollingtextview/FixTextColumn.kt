/*
 * A rolling column whose width never changes: every width the base class measures or interpolates
 * is set to fixedWidth, and each drawn glyph is centred inside that width. Row offsets and
 * layout() come unchanged from TextColumn.
 */
package com.galmeto.kkcommon.widget.rollingtextview

import android.graphics.Canvas
import android.graphics.Paint
import com.galmeto.kkcommon.widget.rollingtextview.strategy.Direction
import app.util3.Logger
import app.shared.common.widget.rolling.FixTextManager
import app.shared.common.widget.rolling.TextManager
import kotlin.math.min

internal open class FixTextColumn(
    private val fixedWidth: Float,
    manager: TextManager,
    textPaint: Paint,
    changeCharList: List<Char>,
    direction: Direction
) : TextColumn(manager, textPaint, changeCharList, direction) {

    /**
     * The base constructor already calls init(), but at that point fixedWidth is still 0f, because
     * this class's properties are assigned only after the superclass constructor runs; calling
     * init() again here redoes every width with the real value.
     */
    init {
        init()
    }

    public override fun init() {
        if (changeChars.size < 2) {
            currentChar = lastChar
        }

        // char width
        startChar = changeChars.firstOrNull { it != CHAR_NULL } ?: CHAR_NULL
        // Start and end widths both equal fixedWidth, so layout()'s width interpolation stays
        // constant: with fixedWidth 20 and any ratio, (20 - 20) * ratio + 20 = 20.
        startCharWidth = fixedWidth
        endChar = changeChars.lastOrNull { it != CHAR_NULL } ?: CHAR_NULL
        endCharWidth = fixedWidth

        measure()
    }

    /**
     * 从新计算当前需要动画的宽
     */
    override fun measure() {
        firstCharWidth = fixedWidth
        skipWidth(fixedWidth)

        columnWidth = fixedWidth
    }


    override fun draw(canvas: Canvas) {
        fun List<Char>.charsAt(i: Int): CharArray = CharArray(1) { get(i) }

        fun drawChar(i: Int, y: Float) {
            if (i in changeChars.indices && changeChars[i] != CHAR_NULL) {
                val drawChars: CharArray = changeChars.charsAt(i)
                // Each row is centred by the width of the char actually drawn.
                val drawCharWidth = if (manager is FixTextManager) {
                    (manager as FixTextManager).charWidth(changeChars[i], textPaint)
                } else {
                    manager.charWidth(changeChars[i], textPaint)
                }
                val minWidth = min(manager.charWidth(firstChar, textPaint), drawCharWidth)
                Logger.d("FixTextColumn","drawText currentWidth = " + columnWidth + " drawChar = " + drawChars + " drawCharWidth = " + drawCharWidth)


                // 计算居中偏移量
                val dx = (columnWidth - drawCharWidth) / 2

                canvas.drawText(changeChars.charsAt(i), 0, 1, dx, y, textPaint)
            }
        }

        // draw top
        drawChar(i + 1, offsetY.toFloat() - manager.textHeight() * direction.value)

        // draw center
        drawChar(i, offsetY.toFloat())

        // draw bottom
        drawChar(i - 1, offsetY.toFloat() + manager.textHeight() * direction.value)

    }

}
