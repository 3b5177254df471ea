/*
 * TextView that collapses its text to a set number of lines, ending it with "..." and a styled
 * label, and shades it with a bottom-up gradient while collapsed. All settings are read from XML
 * in init. The first onDraw that finds no stored text saves the current text as fullText. It then
 * applies the line limit, the foreground and the shortened text, in that order. This work waits
 * for drawing because measuring lines needs the layout, and visibleText is measured lazily, only
 * once.
 */
package com.galmeto.kkcommon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galmeto.kkcommon.R

/**
 * 手动加上展开、收起TextView
 */
class ViewMoreTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * 全文
     */
    private var fullText: String? = null

    /**
     * 最大可显示行数
     */
    private var visibleLines: Int? = null

    /**
     * 是否展开
     */
    private var expanded: Boolean? = null

    /**
     * 动画时长
     */
    private var durations: Int? = null

    /**
     * 前景色
     */
    private var foregroundColor: Int? = null
    /**
     * 收起/展开文本
     */
    private var ellipsizeText: String? = null
    /**
     * 是否带有下划线
     */
    private var underlined: Boolean? = null
    /**
     * 收起/展开文本颜色
     */
    private var ellipsizeTextColor:Int? = null
    /**
     * Because it is lazy, the value is fixed after the first read, and later changes to the text
     * or width do not recompute it.
     */
    private val visibleText by lazy { getTextWithinLines() }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewMoreTextView)
        visibleLines = typedArray?.getInt(R.styleable.ViewMoreTextView_visibleLines, 0)
        expanded = typedArray?.getBoolean(R.styleable.ViewMoreTextView_isExpanded, false)
        durations = typedArray?.getInt(R.styleable.ViewMoreTextView_durations, 1000)
        foregroundColor = typedArray?.getColor(R.styleable.ViewMoreTextView_foregroundColor, 0)
        ellipsizeText = typedArray?.getString(R.styleable.ViewMoreTextView_ellipsizeText)
        underlined = typedArray?.getBoolean(R.styleable.ViewMoreTextView_isUnderlined, false)
        // The label color defaults to blue, while foregroundColor defaults to 0, which is
        // transparent.
        ellipsizeTextColor = typedArray?.getColor(R.styleable.ViewMoreTextView_ellipsizeTextColor, Color.BLUE)
        typedArray?.recycle()
    }

    companion object

    /**
     * 根据传入文本，返回SpannableString
     */
    fun buildEllipsizeText(sourceText: String): SpannableString {
        // The color span covers the whole label; an underline is added only when isUnderlined was
        // set.
        var finalText=SpannableString(sourceText)
        // 设置文本颜色
        finalText.setSpan(ForegroundColorSpan(ellipsizeTextColor!!), 0, finalText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 带有下划线的文本
        if(underlined!!) {
            finalText.setSpan(UnderlineSpan(),0,finalText.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return finalText
    }

    /**
     * 设置文本以显示足够文本以适应所需的最大行数的方式从文本视图折叠或展开。文本将被省略。
     */
    private fun setEllipsizedText(isExpanded: Boolean) {
        if(fullText?.isBlank()!!)
            return
        var shortenText:CharSequence?
        shortenText = if(!isExpanded && !isShowing(visibleText)){
            // Room for the label and three dots is cut from the end of the visible text, never
            // below 0. Example: 80 visible characters and a 6-character label keep 71 characters,
            // then add "..." and the label.
            val index = (visibleText.length - ((ellipsizeText?:"").length + 3)).coerceAtLeast(0)
            SpannableStringBuilder(visibleText.substring(0,index)).append("...").also {
                it.append(buildEllipsizeText(ellipsizeText?:""))
            }
        } else {
            fullText
        }
        text = shortenText
    }
    /**
     * 设置TextView的前景。展开时前景透明
     *
     * @param isExpanded 检查是否展开
     */
    private fun setForeground(isExpanded: Boolean) {
        // The gradient runs from foregroundColor at the bottom to transparent at the top.
        foreground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(foregroundColor!!, 0))
        // Alpha 0 hides the fade while expanded, and 255 shows it fully while collapsed.
        foreground.alpha = if (isExpanded) 0 else 255
    }

    /**
     * 设置行数
     *
     * @param isExpanded 检查是否展开
     */
    private fun setMaxLines(isExpanded: Boolean) {
        // Expanded removes the line limit; collapsed uses the visibleLines attribute.
        val lineCount = if (isExpanded) Int.MAX_VALUE else visibleLines!!
        maxLines = lineCount
    }

    /**
     * 判断文本是否与当前显示的文本相同
     *
     * @param candidate 文本
     * @return 是否相同
     */
    fun isShowing(candidate: String): Boolean {
        // Equality holds only when the current text is a String with the same characters; spanned
        // text never matches.
        return candidate == text
    }

    /**
     * 返回指定行数中包含的文本。它将检索每一行的结束索引，以便计算文本段的结束索引
     *
     * @return 包含文本
     */
    fun getTextWithinLines(): String {
        var textEndIndex = 0
        // A visibleLines value of 0 or less returns an empty string.
        if (visibleLines!! > 0) {
            var line = 0
            val lines = visibleLines
            do {
                // getLineEnd gives the index just past each line, and zero ends are skipped, so
                // the loop keeps the end of line visibleLines-1. Example: visibleLines 2 with line
                // ends 30 and 58 returns the first 58 characters.
                textEndIndex = if (layout.getLineEnd(line) != 0) layout.getLineEnd(line) else textEndIndex
                line++
            } while (line < lines!!)
        }
        return fullText!!.substring(0, textEndIndex)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // While fullText is null or blank, each draw captures the current text; once non-blank
        // text is stored, later draws skip this block, so text set afterwards is not collapsed
        // again.
        if(fullText.isNullOrBlank()){
            fullText = text.toString()
            // The line limit is set before the text is shortened, and the shortened text then
            // replaces the text, which causes another draw that the check above skips.
            setMaxLines(expanded!!)
            setForeground(expanded!!)
            setEllipsizedText(expanded!!)
        }
    }
}
