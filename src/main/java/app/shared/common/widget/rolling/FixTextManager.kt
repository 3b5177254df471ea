package app.shared.common.widget.rolling

import android.graphics.Paint
import com.galmeto.kkcommon.widget.rollingtextview.CharOrderManager

/**
 * Manager for fixed-width columns: a char's width is its bare glyph width, so a column can centre
 * the glyph inside its fixed width.
 */
open class FixTextManager(textPaint: Paint, charOrderManager: CharOrderManager) :
    TextManager(textPaint, charOrderManager) {

    override fun charWidth(char: Char, textPaint: Paint): Float {
        if (char == 0.toChar()) return 0f
        return textPaint.measureText(char.toString())
    }
}
