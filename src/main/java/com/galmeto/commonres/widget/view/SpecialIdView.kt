/*
 * Badge that shows a positive numeric id as text over a background image that depends on the size,
 * inside a shimmer layout. bind sets the visibility, text size, left margin and background from a
 * SIZE, then starts the shimmer. startAnim checks the mSpecialId stored by bind, so attaching to a
 * window restarts the shimmer only after a positive id has been bound. Detaching always stops it.
 */
package com.galmeto.commonres.widget.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.res.AppUtils
import com.galmeto.commonres.R
import io.supercharge.shimmerlayout.ShimmerLayout

class SpecialIdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Last positive id passed to bind; it stays 0 until then.
     */
    var mSpecialId: Long = 0
    var mTextView: TextView
    var mAnimView: ShimmerLayout
    var mBgImage: ImageView

    /**
     * Each size pairs a background drawable with pixel values that AppUtils resolves when the enum
     * is first used. For example, HEIGHT_16 gives a text size of dp_12 and a left margin of dp_19,
     * both in pixels.
     */
    enum class SIZE(val resId: Int, val height: Int, val textSize: Float, val leftMargin: Int) {
        HEIGHT_13(
            R.drawable.bg_special_id_13,
            AppUtils.getDimensionPixelSize(R.dimen.dp_13),
            AppUtils.getDimension(R.dimen.dp_9),
            AppUtils.getDimensionPixelSize(R.dimen.dp_15)
        ),
        HEIGHT_16(
            R.drawable.bg_special_id_16,
            AppUtils.getDimensionPixelSize(R.dimen.dp_16),
            AppUtils.getDimension(R.dimen.dp_12),
            AppUtils.getDimensionPixelSize(R.dimen.dp_19)
        ),
    }

    init {
        // The three view properties are non-null, so they must be assigned here, after inflate has
        // added the children they are found in.
        inflate(context, R.layout.view_special_id, this)
        mTextView = findViewById(R.id.id_text)
        mAnimView = findViewById(R.id.id_anim)
        mBgImage = findViewById(R.id.id_bg)
    }

    /**
     * Does nothing while no positive id is stored.
     */
    fun startAnim() {
        if (mSpecialId > 0) {
            mAnimView.startShimmerAnimation()
        }
    }

    fun stopAnim() {
        mAnimView.stopShimmerAnimation()
    }

    /**
     * A null id or a null size hides the view and stops the shimmer. An id of 0 or less does the
     * same in the else branch.
     */
    fun bind(specialId: Long?, size: SIZE?) {
        if (specialId == null || size == null) {
            stopAnim()
            isVisible = false
            return
        }
        if (specialId > 0) {
            this.mSpecialId = specialId
            isVisible = true
            mTextView.text = specialId.toString()
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.textSize)
            // This cast needs the text view's parent to supply FrameLayout.LayoutParams. The
            // margin is changed in place on that object.
            val lp = mTextView.layoutParams as LayoutParams
            lp.leftMargin = size.leftMargin
            mBgImage.setImageResource(size.resId)
            mAnimView.startShimmerAnimation()
        } else {
            stopAnim()
            isVisible = false
        }
    }

    /**
     * Restarts the shimmer whenever the view is attached again, as long as a positive id has been
     * bound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnim()
    }

    /**
     * Stops the shimmer whenever the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }
}
