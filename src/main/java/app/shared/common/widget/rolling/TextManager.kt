package app.shared.common.widget.rolling

import android.graphics.Paint
import com.galmeto.kkcommon.widget.rollingtextview.CharOrderManager
import com.galmeto.kkcommon.widget.rollingtextview.RollingTextManager

/** The kkcommon columns' manager: the rolling-text manager, with the line height as textHeight(). */
open class TextManager(textPaint: Paint, charOrderManager: CharOrderManager) :
    RollingTextManager(textPaint, charOrderManager) {

    fun textHeight(): Float = lineHeight
}
