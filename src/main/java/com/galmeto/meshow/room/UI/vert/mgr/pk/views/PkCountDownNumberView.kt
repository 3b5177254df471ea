/*
 * Shows a countdown as a sequence of digit images, popping each digit from half size past 1.5x to
 * full size in 200 ms and then holding it for 800 ms, so each digit lasts about one second.
 * startCountDownAnim attaches the view, sets the first image and starts one shared AnimatorSet.
 * The set's end listener swaps in the next digit and restarts the set until countDownNumber
 * reaches zero, and then the view removes itself.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import android.animation.AnimatorListenerAdapter
import app.util3.DebugLogger
import app.util3.ResourceUtils
import app.util3.Util
import com.galmeto.meshow.room.R
import kotlin.jvm.JvmOverloads

class PkCountDownNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Next digit to show, shared by startCountDownAnim and the listener and decremented each time
     * the set starts; for startNumber 3 the images shown are 3, 2 and 1, and the view leaves at 0.
     */
    private var countDownNumber = 10
    private var numberImg: ImageView? = null
    /**
     * Built once in init and replayed for every digit, so its listeners must be reset before each
     * new countdown.
     */
    private var animatorSet: AnimatorSet? = null

    companion object{
        private val TAG = PkCountDownNumberView::class.simpleName
    }

    init {
        inflate(context, R.layout.pk_count_down_number_layout, this)
        numberImg = findViewById(R.id.pk_count_down_number_img)
        val zoomIn1 = ObjectAnimator.ofFloat<View>(numberImg, View.SCALE_X, 0.5f, 1.5f, 1.0f).setDuration(200)
        // Holds the scale at 1.0 after the 200 ms pop so that one pass of the set lasts 1000 ms.
        val zoomOut1 = ObjectAnimator.ofFloat<View>(numberImg, View.SCALE_X, 1.0f, 1.0f).setDuration(800)
        zoomOut1.startDelay = 200

        val zoomIn2 = ObjectAnimator.ofFloat<View>(numberImg, View.SCALE_Y, 0.5f, 1.5f, 1.0f).setDuration(200)
        val zoomOut2 = ObjectAnimator.ofFloat<View>(numberImg, View.SCALE_Y, 1.0f, 1.0f).setDuration(800)
        zoomOut2.startDelay = 200

        animatorSet = AnimatorSet()
        animatorSet?.playTogether(zoomIn1, zoomIn2, zoomOut1, zoomOut2)
    }

    fun attachToLayout(pkRootView: RelativeLayout?) {
        DebugLogger.debug(TAG, "checkLayout pkRootView = $pkRootView")
        if (pkRootView != null) {
            val parent = pkRootView.parent
            if (parent != null && parent is RelativeLayout) {
                // Adds the view only once, as a dp_124 square centered in the root's parent; a
                // repeated start keeps the existing placement.
                if (!(parent.indexOfChild(this) >= 0)) {
                    val lp =
                        RelativeLayout.LayoutParams(Util.getDimenPx(R.dimen.dp_124), Util.getDimenPx(R.dimen.dp_124))
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    (parent as ViewGroup).addView(this, lp)

                }
            }
        }
    }

    fun removeFromParent() {
        val parent = parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    fun startCountDownAnim(pkRootView: RelativeLayout, startNumber: Int) {
        DebugLogger.debug(TAG, "startCountDownAnim pkRootView = $pkRootView startNumber = $startNumber")
        // Only 1 to 10 is accepted; any other value returns before the view is attached or the
        // image changes.
        if(startNumber <=0 || startNumber >10){
            return
        }
        attachToLayout(pkRootView)
        countDownNumber = startNumber
        numberImg?.setImageResource(ResourceUtils.getDrawableResId("kk_meshow_push_countdown_$startNumber"))
        // Listeners are removed before cancel so that cancelling a running countdown does not fire
        // the old end listener, which would advance the digit or remove the view; this also keeps
        // listeners from piling up across calls.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                DebugLogger.debug(TAG, "onAnimationEnd countDownNumber = $countDownNumber")
                // Show the next number and replay, or leave once the count reaches zero
                if (countDownNumber > 0) {
                    numberImg?.setImageResource(ResourceUtils.getDrawableResId("kk_meshow_push_countdown_$countDownNumber"))
                    animatorSet?.start()
                } else {
                    removeFromParent()
                }
            }

            override fun onAnimationStart(animation: Animator) {
                // Because the count drops at start, the value read in onAnimationEnd is already
                // the next digit to show.
                countDownNumber--
                super.onAnimationStart(animation)
            }
        })
        animatorSet?.start()
    }

    /**
     * Listeners go first so that cancel cannot trigger the end listener's restart or removal.
     */
    fun cancelAnim(){
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
    }

    /**
     * Stops any running countdown when the view leaves the window, so the set does not keep
     * restarting on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnim()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Scale the number around its center
        numberImg?.let {
            val w = it.measuredWidth
            numberImg?.pivotX = w / 2f
        }
        numberImg?.let {
            val h = it.measuredHeight
            numberImg?.pivotY = h / 2f
        }
    }
}
