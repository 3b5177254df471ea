package com.galmeto.kkcommon.widget.rollingtextview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.galmeto.kkcommon.widget.rollingtextview.strategy.CharProgressStrategy
import com.galmeto.kkcommon.widget.rollingtextview.strategy.StrategyFactory

/** The blank char: a column slot that draws nothing and measures 0. */
internal const val CHAR_NULL = '\u0000'

/**
 * Text view whose characters roll, column by column, from the old text to the new one. The char
 * sets added with addCharSet give the order a column rolls through; the strategy picks the
 * direction.
 */
class RollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val charOrderManager = CharOrderManager()
    private val textManager = RollingTextManager(textPaint, charOrderManager)
    private val animator = ValueAnimator.ofFloat(1f)
    private var cancelled = false
    private var lastMeasuredWidth = 0

    var animationDuration = 750L
    var animationInterpolator: Interpolator = LinearInterpolator()

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize, android.R.attr.textColor))
        textPaint.textSize = a.getDimension(
            0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        )
        textPaint.color = a.getColor(1, Color.WHITE)
        a.recycle()
        textManager.updateMetrics()

        animator.addUpdateListener {
            textManager.layoutColumns(it.animatedFraction)
            relayoutIfWider()
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // A roll cut short by a new text keeps its columns where they stand, so the new roll
                // starts from there.
                if (!cancelled) {
                    textManager.resetColumns()
                    relayoutIfWider()
                    invalidate()
                }
            }
        })
    }

    fun setText(text: CharSequence) = setText(text, true)

    fun setText(text: CharSequence, animate: Boolean) {
        if (animator.isRunning) animator.cancel()
        if (animate) {
            textManager.setTargetText(text)
            animator.duration = animationDuration
            animator.interpolator = animationInterpolator
            animator.start()
        } else {
            // Shown at once: each column gets only its target char.
            val strategy = charOrderManager.strategy
            charOrderManager.strategy = StrategyFactory.createSecondOnlyStrategy()
            textManager.setTargetText(text)
            charOrderManager.strategy = strategy
            textManager.layoutColumns(1f)
            textManager.resetColumns()
            relayoutIfWider()
            invalidate()
        }
    }

    /** Colour of the rolling digits. */
    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    fun setCharStrategy(strategy: CharProgressStrategy) {
        charOrderManager.strategy = strategy
    }

    fun addCharSet(charSet: CharSequence) {
        charOrderManager.addCharOrder(charSet.asIterable())
    }

    fun addAnimatorListener(listener: Animator.AnimatorListener) {
        animator.addListener(listener)
    }

    private fun relayoutIfWider() {
        if (contentWidth() != lastMeasuredWidth) requestLayout()
    }

    private fun contentWidth() = Math.ceil(textManager.getTotalWidth().toDouble()).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        lastMeasuredWidth = contentWidth()
        val w = lastMeasuredWidth + paddingLeft + paddingRight
        val h = Math.ceil(textManager.lineHeight.toDouble()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Neighbour chars above and below the line are cut off by the content box.
        canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        canvas.translate(paddingLeft.toFloat(), paddingTop + textManager.baseline)
        textManager.draw(canvas)
        canvas.restore()
    }
}
