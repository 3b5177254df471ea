/*
 * Card container whose four corners can each be rounded by a different amount. The radii are read
 * once from the RadiusCardView attributes when the card is built. Each onDraw then clips the
 * canvas to a rounded rectangle made from those radii before the card draws itself.
 */
package com.galmeto.commonres.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.galmeto.commonres.R

class RadiusCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    /**
     * Corner radius in pixels, read from an XML dimension attribute; 0 gives a square corner.
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f

    init {
        // CardView's own single radius is set to zero so that the per-corner clip is the only
        // rounding.
        radius = 0f
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView)
        topLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadiu, 0f)
        topRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_topRightRadiu, 0f)
        bottomRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadiu, 0f)
        bottomLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadiu, 0f)
        // A ColorDrawable created with no color is transparent, and it replaces the card's default
        // background.
        background = ColorDrawable()
        typedArray.recycle()
    }

    /**
     * getDrawingRect includes the current scroll offset, so an unscrolled 200x100 view gives (0,
     * 0, 200, 100).
     */
    private fun getRectF(): RectF {
        val rect = Rect()
        getDrawingRect(rect)
        return RectF(rect)
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        val rectF = getRectF()
        // The array holds an x and a y radius for each corner, clockwise from top left, so each
        // value is repeated to give circular corners.
        path.addRoundRect(rectF, floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius), Path.Direction.CW)
        // The clip is set before super.onDraw, so the card's own drawing stays inside the rounded
        // shape.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

}
