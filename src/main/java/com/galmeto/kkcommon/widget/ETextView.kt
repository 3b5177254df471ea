/*
 * TextView that applies background attributes through BackgroundFactory when it is built, and can
 * force the height of each line to the text size. setCustomText wraps the whole text in a
 * FixedHeightSpan. That span then rescales the font metrics of each line it covers.
 */
package com.galmeto.kkcommon.widget

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.noober.background.BackgroundFactory
import kotlin.math.roundToInt

class ETextView : AppCompatTextView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The two shorter constructors delegate here, so every construction path applies the XML
        // background.
        BackgroundFactory.setViewBackground(context, attrs, this)
    }


    fun setCustomText(text: CharSequence?){
        // Null text is ignored and the current text stays.
        text?.let {
            val textSize = getTextSize().toInt()
            var spanBuilder: SpannableStringBuilder?
            spanBuilder = if(text is SpannableStringBuilder){
                text
            } else {
                SpannableStringBuilder(it)
            }
            spanBuilder.setSpan(FixedHeightSpan(textSize), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(spanBuilder)
        }
    }

    /**
     * The pixel text size is captured when the span is created; later changes to the view's text
     * size do not reach it.
     */
    class FixedHeightSpan(var textSize: Int) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence?,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt
        ) {
            // 目标全角字高
            val targetHeight: Int = textSize
            // 原始全角字高
            val originHeight: Int = fm.descent - fm.ascent
            // 如果原始字高不大于0，直接返回
            if (originHeight <= 0) {
                return
            }
            // 计算缩放比例
            val ratio: Float = targetHeight * 1.0f / originHeight
            // 重新计算行距
            fm.descent = (fm.descent * ratio).roundToInt()
            // Example: textSize 40 with ascent -37 and descent 10 gives originHeight 47 and a
            // ratio of about 0.851, so descent becomes 9 and ascent becomes -31, and the line is
            // exactly 40px tall.
            fm.ascent = fm.descent - targetHeight
        }
    }
}
