/*
 * Turns XML attributes into the shape and stroke of a ShapeableImageView. The init block reads a
 * circle flag, corner radii, stroke width and stroke color from the BaseImageView styleable. It
 * applies the stroke and an inset padding, then picks one ShapeAppearanceModel. The circle flag
 * wins over any radius, and a uniform radius wins over the four per-corner radii. Exceptions
 * thrown while drawing are printed and swallowed in onDraw instead of being passed on.
 */
package com.galmeto.kkcommon.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.galmeto.kkcommon.R

class BaseImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0) :
    ShapeableImageView(context, attrs, defStyleAttr) {
    init {
        // Default style attribute and default style resource are both 0, so only values set on the
        // view itself or through its style attribute are read; any attribute that is absent falls
        // back to false or 0.
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BaseImageView,
            0,
            0
        )
        val isCircle = array.getBoolean(R.styleable.BaseImageView_biv_isCircle, false)
        val corner_radius = array.getDimensionPixelSize(R.styleable.BaseImageView_biv_corner_radius, 0).toFloat()
        val corner_radius_topleft =
            array.getDimensionPixelSize(R.styleable.BaseImageView_biv_corner_radius_top_left, 0).toFloat()
        val corner_radius_topright =
            array.getDimensionPixelSize(R.styleable.BaseImageView_biv_corner_radius_top_right, 0).toFloat()
        val corner_radius_bottomleft =
            array.getDimensionPixelSize(R.styleable.BaseImageView_biv_corner_radius_bottom_left, 0).toFloat()
        val corner_radius_bottomright =
            array.getDimensionPixelSize(R.styleable.BaseImageView_biv_corner_radius_bottom_right, 0).toFloat()
        val stroker_width =
            array.getDimensionPixelSize(R.styleable.BaseImageView_biv_stroke_width, 0).toFloat()
        // Stroke color must be read before the array is recycled; when unset it becomes 0, a fully
        // transparent color.
        setStrokeColor(ColorStateList.valueOf(array.getColor(R.styleable.BaseImageView_biv_stroke_color, 0)))
        array.recycle()
        setStrokeWidth(stroker_width)
        // 描边占用一半宽度的内边距
        if(stroker_width >0 && (stroker_width /2).toInt() > 0){
            // Example: a 5px stroke gives 2px of padding on every side, while a 1px stroke gives 0
            // and the guard skips setPadding, so padding from XML stays as it is.
            setPadding(((stroker_width / 2).toInt()), ((stroker_width /2).toInt()),
                            ((stroker_width / 2).toInt()), ((stroker_width / 2).toInt())
                    )
        }
        if (isCircle) {
            // PILL makes each corner half of the shorter side, so a square view is drawn as a
            // circle.
            setShapeAppearanceModel(
                ShapeAppearanceModel().toBuilder()
                    .setAllCornerSizes(ShapeAppearanceModel.PILL)
                    .build()
            )
        } else {
            // When biv_corner_radius is above 0, every corner uses it and the per-corner values
            // are ignored; otherwise each corner takes its own radius, where 0 leaves that corner
            // square.
            setShapeAppearanceModel(
                if (corner_radius > 0)
                    ShapeAppearanceModel().toBuilder().setAllCorners(CornerFamily.ROUNDED, corner_radius)
                        .build() else ShapeAppearanceModel().toBuilder().setTopLeftCorner(
                    CornerFamily.ROUNDED,
                    corner_radius_topleft
                )
                    .setTopRightCorner(
                        CornerFamily.ROUNDED,
                        corner_radius_topright
                    )
                    .setBottomLeftCorner(
                        CornerFamily.ROUNDED,
                        corner_radius_bottomleft
                    )
                    .setBottomRightCorner(
                        CornerFamily.ROUNDED,
                        corner_radius_bottomright
                    )
                    .build()
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        // An exception from the superclass draw is printed and swallowed, so that frame may lack
        // the image but the view does not crash.
        try{
            super.onDraw(canvas)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }
}
