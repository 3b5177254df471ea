/*
 * A RelativeLayout overlay plays a PK opening animation. Two user panels slide in from opposite
 * sides, slide back a little, and then slide out after about three seconds, while a centre APNG
 * icon plays, pulses in scale and hides itself. show() fills the panels from two PkScore values.
 * It then either adds the view to the given root, sized from the template's aspect ratio, or
 * restarts the animations if the view is already attached. Attaching to the window starts both
 * animations, and detaching cancels them. The APNG drawable is cached on load so later plays reuse
 * it.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.meshow.room.R

import app.resource.PkScore
import android.animation.AnimatorListenerAdapter
import app.util3.ImageLoader
import app.util3.DebugLogger
import app.util3.Util
import com.galmeto.apng.ApngImageLoader
import com.galmeto.apng.drawable.FrameAnimationDrawable
import com.galmeto.apng.listener.AnimLoadListener

class PkStartAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var apngLoading = false


    init {
        inflate(context, R.layout.pk_start_anim_layout, this)
        // The init block runs in declaration order, before the later property initializers. That
        // is fine here because initViews only assigns lateinit fields, and no later initializer
        // overwrites them.
        initViews()
    }

    private lateinit var animRootLy: View
    private lateinit var mHappyPkLeftLy: View
    private lateinit var mHappyPkRightLy: View
    private lateinit var mHappyPkCenterIcon: ImageView
    private lateinit var mHappyPkLeftHeadView: ImageView
    private lateinit var mHappyPkRightHeadView: ImageView
    private lateinit var mHappyPkLeftNameView: TextView
    private lateinit var mHappyPkRightNameView: TextView
    private lateinit var mHappyPkLeftPathView: TextView
    private lateinit var mHappyPkRightPathView: TextView
    private lateinit var mRightStar: TextView
    private lateinit var mLeftStar: TextView

    private lateinit var mRightAnimationSet: AnimationSet
    private lateinit var mLeftAnimationSet: AnimationSet

    fun initViews() {
        animRootLy = findViewById(R.id.happy_pk_start_anim_ly)
        mHappyPkLeftLy = findViewById(R.id.happy_pk_start_left_user)
        mHappyPkRightLy = findViewById(R.id.happy_pk_start_right_user)
        mHappyPkCenterIcon = findViewById(R.id.center_icon)

        mHappyPkLeftHeadView = findViewById(R.id.left_head)
        mHappyPkRightHeadView = findViewById(R.id.right_head)

        mHappyPkLeftNameView = findViewById(R.id.left_name)
        mHappyPkRightNameView = findViewById(R.id.right_name)

        mHappyPkLeftPathView = findViewById(R.id.left_path)
        mHappyPkRightPathView = findViewById(R.id.right_path)

        mRightStar = findViewById(R.id.right_star)
        mLeftStar = findViewById(R.id.left_star)

        // The three shifts of each set add up. For the left panel that is +184dp by 250ms, 184 −
        // 46 = 138dp by 500ms, and 138 − 149 = −11dp once the last shift ends at 3250ms.
        val leftTranslate1 = TranslateAnimation(
            0f, Util.getDimenPx(R.dimen.dp_184).toFloat(), 0f, 0f
        ).apply {
            duration = 250
            interpolator = LinearInterpolator()

        }
        val leftTranslate2 = TranslateAnimation(
            0f, Util.getDimenPx(R.dimen.dp_m_46).toFloat(), 0f, 0f
        ).apply {
            duration = 250
            startOffset = 250
            interpolator = LinearInterpolator()
        }
        val leftTranslate3 = TranslateAnimation(
            0f, Util.getDimenPx(R.dimen.dp_m_149).toFloat(), 0f, 0f
        ).apply {
            duration = 250
            startOffset = 3000
        }

        mLeftAnimationSet = AnimationSet(true).apply {
            addAnimation(leftTranslate1)
            addAnimation(leftTranslate2)
            addAnimation(leftTranslate3)
            // With fill enabled and fillAfter set on the set, the panels hold their final offset
            // after the set ends instead of snapping back to the layout position.
            isFillEnabled = true
            fillAfter = true
        }


        // These mirror the left set with opposite signs: −184dp, then +46dp, then +149dp, ending
        // 11dp to the right of the start.
        val rightTranslate1 = TranslateAnimation(
            0f, Util.getDimenPx(R.dimen.dp_m_184).toFloat(), 0f, 0f
        ).apply {
            duration = 250
            interpolator = LinearInterpolator()
        }
        val rightTranslate2 = TranslateAnimation(
            0f, Util.getDimenPx(R.dimen.dp_46).toFloat(), 0f, 0f
        ).apply {
            duration = 250
            startOffset = 250
            interpolator = LinearInterpolator()
        }
        val rightTranslate3 = TranslateAnimation(
            0f, Util.getDimenPx(R.dimen.dp_149).toFloat(), 0f, 0f
        ).apply {
            duration = 250
            startOffset = 3000

        }

        mRightAnimationSet = AnimationSet(true).apply {
            addAnimation(rightTranslate1)
            addAnimation(rightTranslate2)
            addAnimation(rightTranslate3)
            isFillEnabled = true
            fillAfter = true
        }

        mLeftAnimationSet.setAnimationListener(PkStartAnimListener())
    }

    @SuppressLint("SetTextI18n")
    fun show(pkRootView: RelativeLayout, leftPkTeamInfo: PkScore, rightPkTeamInfo: PkScore, template: Template) {
        DebugLogger.d(TAG, "show pkRootView = $pkRootView leftPkTeamInfo = $leftPkTeamInfo rightPkTeamInfo = $rightPkTeamInfo template = $template")
        // Both avatars are requested at a 37dp size, and gender is passed along with the portrait.
        ImageLoader.loadImageSized(context, leftPkTeamInfo.gender, Util.getDimenPx(R.dimen.dp_37), leftPkTeamInfo.portrait, mHappyPkLeftHeadView)
        ImageLoader.loadImageSized(context, rightPkTeamInfo.gender, Util.getDimenPx(R.dimen.dp_37), rightPkTeamInfo.portrait, mHappyPkRightHeadView)
        mHappyPkLeftNameView.text = leftPkTeamInfo.nickname
        mHappyPkRightNameView.text = rightPkTeamInfo.nickname
        mHappyPkLeftPathView.text = Util.getStringRes(R.string.kk_happy_pk_left_user_tip)
        mHappyPkRightPathView.text = Util.getStringRes(R.string.kk_happy_pk_right_user_tip)
        // Only when the left entry's rank equals 3 are the star labels shown in place of the path
        // tips. The right entry's rank is not checked.
        if (leftPkTeamInfo.rank == 3) {
            mRightStar.visibility = VISIBLE
            mLeftStar.visibility = VISIBLE

            mHappyPkLeftPathView.visibility = GONE
            mHappyPkRightPathView.visibility = GONE

            mRightStar.text = "${rightPkTeamInfo.starLevel}星"
            mLeftStar.text = "${leftPkTeamInfo.starLevel}星"

            // getStarDrawable returns 0 for levels outside 1..5, and takeIf turns that into a null
            // drawable. For example, starLevel 6 shows the text "6星" with no icon. The left icon
            // is placed after its text and the right icon before its text.
            mLeftStar.setCompoundDrawablesWithIntrinsicBounds(null, null, getStarDrawable(leftPkTeamInfo.starLevel).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }, null)
            mRightStar.setCompoundDrawablesWithIntrinsicBounds(getStarDrawable(rightPkTeamInfo.starLevel).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }, null, null, null)
        } else {
            mRightStar.visibility = GONE
            mLeftStar.visibility = GONE

            mHappyPkLeftPathView.visibility = VISIBLE
            mHappyPkRightPathView.visibility = VISIBLE
        }

        // A newly added view starts its animations through onAttachedToWindow. Starting them
        // explicitly is therefore limited to a view that is already a child and attached, so the
        // animations are not started twice.
        val alreadyAdded = pkRootView.indexOfChild(this) >= 0
        if (!alreadyAdded) {
            val width = Global.screenWidth
            // The height keeps the template's ratio at full screen width. For example, pw 750 and
            // ph 500 on a 1080px screen give 500 × 1080 / 750 = 720.
            val height = (template.ph * width * 1.0f / template.pw).toInt()
            val layoutParams = RelativeLayout.LayoutParams(width, height)
            pkRootView.addView(this, layoutParams)
        }
        if (alreadyAdded && isAttachedToWindow) {
            startSlideAnimations()
            playCenterIconAnimation()
        }
    }

    fun getStarDrawable(countStar: Int): Int {
        return when (countStar) {
            1 -> R.drawable.icon_pk_star_one
            2 -> R.drawable.icon_pk_star_two
            3 -> R.drawable.icon_pk_star_three
            4 -> R.drawable.icon_pk_star_four
            5 -> R.drawable.icon_pk_star_five
            else -> {
                0
            }
        }
    }

    /**
     * The cached drawable is restarted directly. Otherwise the asset is loaded into the icon, and
     * the load starts the scale pulse when its animation begins.
     */
    fun playCenterIconAnimation() {
        mHappyPkCenterIcon.visibility = VISIBLE
        mApngDrawable?.run {
            mHappyPkCenterIcon.setImageDrawable(this)
            start()
        } ?: ApngImageLoader.getInstance().load("assets://kktv/res/pk_ani.png", mHappyPkCenterIcon, ApngImageLoader.LoadOptions(1, true, true), object : AnimLoadListener() {
            override fun onAnimStart(drawable: FrameAnimationDrawable?) {
                super.onAnimStart(drawable)
                startPkAnimation()
            }

            // The drawable is passed to the default handling only while the icon is still visible,
            // so a load that finishes after stopCenterIconAnimation does not show it. It is cached
            // either way.
            override fun onLoaded(apngDrawable: FrameAnimationDrawable) {
                if (mHappyPkCenterIcon.visibility == View.VISIBLE) {
                    super.onLoaded(apngDrawable)
                }
                this@PkStartAnimView.mApngDrawable = apngDrawable
            }
        })
    }

    /**
     * With a linear interpolator, the 0..500 range over 500ms makes the animated value track
     * elapsed milliseconds.
     */
    private val pkAnimation: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 500f).setDuration(500)
    }

    private fun startPkAnimation() {
        // Listeners are removed before cancel so that cancel does not fire the old end listener,
        // which would hide the icon. Removing them also keeps update listeners from piling up
        // across repeated starts.
        pkAnimation.removeAllListeners()
        pkAnimation.cancel()

        pkAnimation.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            // A value of 75 gives a scale of 1 + 75 × 0.1 / 150 = 1.05, and a value of 150 reaches
            // 1.1.
            if (animatedValue < 150) {                                  // 0-0.3: scale 1 -> 1.1
                val scale = 1 + animatedValue * 0.1F / 150
                mHappyPkCenterIcon.scaleX = scale
                mHappyPkCenterIcon.scaleY = scale
            } else {
                // This shrinks from 1.1 down to 0.5. A value of 325 gives 1.1 − 175 × 0.6 / 350 =
                // 0.8, and a value of 500 gives 0.5, after which the end listener hides the icon.
                val scale = 1.1f - ((animatedValue - 150) * 0.6f / 350)
                mHappyPkCenterIcon.scaleX = scale
                mHappyPkCenterIcon.scaleY = scale
            }
        }

        pkAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                mHappyPkCenterIcon.visibility = GONE
            }
        })

        pkAnimation.interpolator = LinearInterpolator()
        pkAnimation.start()
    }

    fun startSlideAnimations() {
        // startAnimation restarts each set from its beginning, even if the set was already
        // running.
        mHappyPkLeftLy.startAnimation(mLeftAnimationSet)
        mHappyPkRightLy.startAnimation(mRightAnimationSet)
    }

    var mApngDrawable: FrameAnimationDrawable? = null
    fun stopCenterIconAnimation() {
        // The drawable is stopped but kept, so the next playCenterIconAnimation reuses it instead
        // of loading again.
        mApngDrawable?.stop()
        mHappyPkCenterIcon.visibility = GONE
    }

    fun stopPkAnimation() {
        // Because the listeners are removed first, the end listener that hides the icon does not
        // run here. Hiding comes from stopCenterIconAnimation when both stop methods are called
        // together, as in onDetachedFromWindow.
        pkAnimation.removeAllListeners()
        pkAnimation.cancel()
    }

    fun cancelSlideAnimations() {
        mLeftAnimationSet.cancel()
        mRightAnimationSet.cancel()
    }

    fun setApngLoading(apngLoading: Boolean) {
        this.apngLoading = apngLoading
    }

    class PkStartAnimListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {

        }

        override fun onAnimationStart(animation: Animation) {

        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs each time the view enters a window, including the first addView from show when
        // the root is attached.
        startSlideAnimations()
        playCenterIconAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // All three animations are stopped so that none keeps updating this view's children after
        // it leaves the window.
        cancelSlideAnimations()
        stopCenterIconAnimation()
        stopPkAnimation()
    }

    companion object {
        private val TAG = PkStartAnimView::class.simpleName
    }
}
