/*
 * Shows the outcome of a two-sided PK round as an overlay added into a caller's RelativeLayout.
 * show attaches the view once, sized from the template's aspect ratio, then showMatchResult resets
 * the result images and picks left win, right win or draw from the two pkTotal scores. It dims the
 * losing side and, for a win, posts a 2-second swap to static win and fail images. hide detaches
 * the view and resets the same images, and detaching cancels any swap still queued. Both win SVGA
 * views share one ValueAnimator, which shrinks and lowers the view whose animation finished most
 * recently.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import app.resource.PkScore
import app.resource.TaskState
import app.util3.DebugLogger
import app.util3.Util
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.meshow.room.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference

@NBSInstrumented
class PkResultView : RelativeLayout {

    //视频资源的解析类
    private var parser: SVGAParser? = null

    private lateinit var resultDrawSvgaimg: SVGAImageView
    private lateinit var resultADraw: ImageView

    /**
     * Kept so the finish animation can change bottomMargin and reassign it; the cast in initViews
     * throws unless the layout places these views directly in a RelativeLayout.
     */
    private lateinit var leftResultWinSVGAImgParams: RelativeLayout.LayoutParams
    private lateinit var rightResultWinSVGAImgParams: RelativeLayout.LayoutParams
    private lateinit var rightResultWinSVGAImg: SVGAImageView
    private lateinit var leftResultWinSVGAImg: SVGAImageView
    private lateinit var rightResultWinStatic: ImageView
    private lateinit var leftResultWinStatic: ImageView
    private lateinit var rightResultWinImg: ImageView
    private lateinit var rightResultWinBg: ImageView
    private lateinit var rightResultWin: View
    private lateinit var rightResultMask: View
    private lateinit var leftResultWinImg: ImageView
    private lateinit var leftResultWinBg: ImageView
    private lateinit var leftResultWin: View
    private lateinit var leftResultMask: View
    private lateinit var pkResultAnimRoot: View
    /**
     * Created on first use by runResultAnimator and then reused by both win SVGA views, so only
     * one finish animation runs at a time.
     */
    private var animator: ValueAnimator? = null
    // This view's own delayed posts, so a detach removes only them.
    private val pendingPosts = ArrayList<Runnable>()

    private val winNames = arrayOf("win1", "win2", "win3")

    /**
     * Read once at construction; the finish animation lowers each win SVGA view starting from this
     * margin.
     */
    private val baseBottomMargin = Util.getDimenPx(R.dimen.dp_70)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflation must come before initViews, because every lateinit view is looked up in the
     * inflated layout.
     */
    init {
        inflate(context, R.layout.pk_reslut_layout, this)
        initViews()
    }

    /**
     * Reuses one parser and plays the asset draw animation in the given view once decoding
     * completes.
     */
    private fun setSVGADrawParser(imageView: SVGAImageView?) {
        if (parser == null) {
            parser = SVGAParser(context)
        }
        parser?.decodeFromAssets("kktv/pk_draw.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                // Decoding completes later, so the view may have left the window by then; in that
                // case nothing is shown.
                if (!isAttachedToWindow) {
                    return
                }
                val drawable = SVGADrawable(svgaVideoEntity)
                // An animation that is already playing is left alone, not restarted with the new
                // drawable.
                if (imageView?.isAnimating == true) {
                    return
                }
                imageView?.visibility = VISIBLE
                imageView?.setImageDrawable(drawable)
                imageView?.startAnimation()
            }

            override fun onError() {
            }
        })
    }

    fun attachToRoot(pkViewRoot: RelativeLayout, template: Template) {
        // Adds the view only when it is not already a child, so repeated calls keep the first
        // layout params. The height follows the template's ph:pw ratio at full screen width: pw
        // 720 and ph 400 on a 1080-pixel screen give 600, plus dp_10 in pixels.
        var index = pkViewRoot.indexOfChild(this)
        if (index < 0) {
            val pw = Global.screenWidth
            val ph = template.ph * pw * 1.0f / template.pw
            val layoutParams = LayoutParams(pw, ph.toInt() + Util.getDimenPx(R.dimen.dp_10))
            layoutParams.topMargin = Util.getDimenPx(R.dimen.dp_83)

            pkViewRoot.addView(this, layoutParams)
        }
    }

    fun hide() {
        DebugLogger.debug(TAG, "hide")
        // Removing the view from an attached parent detaches it, which runs onDetachedFromWindow
        // and cancels a pending result swap.
        var parent: ViewParent? = parent
        if (parent is ViewGroup) {
            val pkViewRoot: ViewGroup = parent
            var index = pkViewRoot.indexOfChild(this)
            if (index >= 0) {
                pkViewRoot.removeView(this)
            }
        }

        // These resets run whether or not the view had a parent.
        leftResultWinStatic.visibility = View.GONE
        rightResultWinStatic.visibility = View.GONE
        leftResultWinSVGAImg.visibility = View.INVISIBLE
        rightResultWinSVGAImg.visibility = View.INVISIBLE

        resultDrawSvgaimg.visibility = View.INVISIBLE
        pkResultAnimRoot.visibility = View.GONE
    }


    private fun initViews() {
        pkResultAnimRoot = findViewById(R.id.pk_result_anim_root)
        leftResultMask = findViewById(R.id.left_result_mask)
        leftResultWin = findViewById(R.id.left_result_win)
        leftResultWinBg = findViewById(R.id.left_result_win_bg)
        leftResultWinImg = findViewById(R.id.left_result_win_img)
        rightResultMask = findViewById(R.id.right_result_mask)
        rightResultWin = findViewById(R.id.right_result_win)
        rightResultWinBg = findViewById(R.id.right_result_win_bg)
        rightResultWinImg = findViewById(R.id.right_result_win_img)
        leftResultWinStatic = findViewById(R.id.left_win_img)
        rightResultWinStatic = findViewById(R.id.right_win_img)
        leftResultWinSVGAImg = findViewById(R.id.left_result_win_svgaimg)
        // Keeps the last frame on screen after playback stops, so the shrink in onFinished acts on
        // a visible image.
        leftResultWinSVGAImg.setClearsAfterStop(false)

        leftResultWinSVGAImgParams = leftResultWinSVGAImg.layoutParams as LayoutParams
        leftResultWinSVGAImg.setCallback(object : SVGACallback {
            // 动画播放结束后缩小并下移胜利图标
            override fun onFinished() {
                pkResultAnimRoot.visibility = View.GONE
                // Each update maps progress 0..1000 to the shrink and drop. At 500, scale is 0.8
                // and the margin is 25dp in pixels below baseBottomMargin. At 1000, scale ends at
                // 0.6 and the margin is 50dp lower.
                runResultAnimator { animation ->
                    val value = animation.animatedValue
                    val progress = value as Int
                    leftResultWinSVGAImg.scaleX = 1 - progress * 0.4f / 1000
                    leftResultWinSVGAImg.scaleY = 1 - progress * 0.4f / 1000
                    leftResultWinSVGAImgParams.bottomMargin =
                        baseBottomMargin - (progress * Util.dpToPx(50f) / 1000f).toInt()
                    // Assigning the params back is what requests a new layout, because changing
                    // bottomMargin alone does not move the view.
                    leftResultWinSVGAImg.layoutParams = leftResultWinSVGAImgParams

                }
            }

            override fun onPause() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
        rightResultWinSVGAImg = findViewById(R.id.right_result_win_svgaimg)
        rightResultWinSVGAImg.setClearsAfterStop(false)
        rightResultWinSVGAImgParams = rightResultWinSVGAImg.layoutParams as LayoutParams
        rightResultWinSVGAImg.setCallback(object : SVGACallback {
            // 动画播放结束后缩小并下移胜利图标
            override fun onFinished() {
                pkResultAnimRoot.visibility = View.GONE
                // Same shrink as the left view; starting it cancels a left animation still
                // running, because the animator is shared.
                runResultAnimator { animation ->
                    val value = animation.animatedValue
                    val progress = value as Int
                    rightResultWinSVGAImg.scaleX = 1 - progress * 0.4f / 1000
                    rightResultWinSVGAImg.scaleY = 1 - progress * 0.4f / 1000
                    rightResultWinSVGAImgParams.bottomMargin =
                        baseBottomMargin - (progress * Util.dpToPx(50f) / 1000f).toInt()
                    rightResultWinSVGAImg.layoutParams = rightResultWinSVGAImgParams
                }
            }

            override fun onPause() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })

        resultADraw = findViewById(R.id.result_a_draw)
        resultDrawSvgaimg = findViewById(R.id.result_draw_svgaimg)
    }


    /**
     * Resets both sides, then chooses exactly one of three branches by comparing pkTotal. Equal
     * totals, including 0 to 0, count as a draw.
     */
    private fun showMatchResult(pkInfo: TaskState, leftPkTeamInfo: PkScore, rightPkTeamInfo: PkScore) {
        leftResultWinStatic.visibility = View.GONE
        rightResultWinStatic.visibility = View.GONE
        leftResultWinSVGAImg.visibility = View.INVISIBLE
        rightResultWinSVGAImg.visibility = View.INVISIBLE
        resultDrawSvgaimg.visibility = View.INVISIBLE
        // the win animation shows again each round (hide and the last round's swap turned it off)
        pkResultAnimRoot.visibility = View.VISIBLE

        // The attribute may be absent (null); the cry effect is cleared only when it equals 1 and
        // one side has won, never on a draw.
        val pkCryState =
            LibApplication.getSyncInstance().getIntAttribute("pk_cry_clear_flag")
        if (pkCryState != null && pkCryState == 1 && leftPkTeamInfo.pkTotal != rightPkTeamInfo.pkTotal) {
            // 标记为1且分出胜负时需要清除哭哭动画
            DebugLogger.debug(TAG, "showMatchResult queryPkCryState ")
            // 通知回调清除哭哭动画
            callbackRef?.get()?.onCryClear()
        }

        if (leftPkTeamInfo.pkTotal > rightPkTeamInfo.pkTotal) {
            // The streak counts only when rank is not 3 and offset is positive. The PkScore passed
            // in is changed in place, so calling show twice for the same round adds two.
            if (pkInfo.rank != 3 && pkInfo.offset > 0) {
                leftPkTeamInfo.winningStreakAmount++
            }
            leftResultWin.visibility = View.VISIBLE
            rightResultWin.visibility = View.GONE
            // The winner's side stays clear and the loser's side gets the kk_7f000000 overlay.
            leftResultMask.setBackgroundColor(
                Util.getColorValue(
                    R.color.transparent
                )
            )
            rightResultMask.setBackgroundColor(
                Util.getColorValue(
                    R.color.kk_7f000000
                )
            )

            resultADraw.visibility = View.GONE
            // After 2 s the animation root is hidden and both static images appear, win on the
            // left and fail on the right. The same Runnable instance is stored so that
            // removeCallbacks can match it on detach.
            postDelayed(Runnable {
                pkResultAnimRoot.visibility = View.GONE
                leftResultWinStatic.visibility = View.VISIBLE
                rightResultWinStatic.visibility = View.VISIBLE

                leftResultWinStatic.setImageDrawable(
                    BaseUtils.getDrawable(
                        R.drawable.pk_result_win
                    )
                )
                rightResultWinStatic.setImageDrawable(
                    BaseUtils.getDrawable(
                        R.drawable.pk_result_fail
                    )
                )
            }.also { pendingPosts.add(it) }, 2000)
        } else if (leftPkTeamInfo.pkTotal < rightPkTeamInfo.pkTotal) {
            // Mirror of the left-win branch: the right score's streak grows under the same rank
            // and offset condition.
            if (pkInfo.rank != 3 && pkInfo.offset > 0) {
                rightPkTeamInfo.winningStreakAmount++
            }

            leftResultWin.visibility = View.GONE
            rightResultWin.visibility = View.VISIBLE
            leftResultMask.setBackgroundColor(
                Util.getColorValue(
                    R.color.kk_7f000000
                )
            )
            rightResultMask.setBackgroundColor(
                Util.getColorValue(
                    R.color.transparent
                )
            )
            resultADraw.visibility = View.GONE

            // Same 2 s swap with the images reversed, fail on the left and win on the right.
            postDelayed(Runnable {
                pkResultAnimRoot.visibility = View.GONE
                leftResultWinStatic.visibility = View.VISIBLE
                rightResultWinStatic.visibility = View.VISIBLE

                leftResultWinStatic.setImageDrawable(
                    BaseUtils.getDrawable(
                        R.drawable.pk_result_fail
                    )
                )
                rightResultWinStatic.setImageDrawable(
                    BaseUtils.getDrawable(
                        R.drawable.pk_result_win
                    )
                )

            }.also { pendingPosts.add(it) }, 2000)
        } else {
            // On a draw both sides are dimmed and the draw image shows at once. No delayed post is
            // queued, so the animation root stays visible until the next hide or show.
            leftResultWin.visibility = View.GONE
            rightResultWin.visibility = View.GONE
            leftResultMask.setBackgroundColor(
                Util.getColorValue(
                    R.color.kk_7f000000
                )
            )
            rightResultMask.setBackgroundColor(
                Util.getColorValue(
                    R.color.kk_7f000000
                )
            )

            resultADraw.visibility = View.VISIBLE
            leftResultWinStatic.visibility = View.GONE
            rightResultWinStatic.visibility = View.GONE
        }
    }

    /**
     * If the view is already in pkViewRoot, only the result is refreshed.
     */
    fun show(
        pkViewRoot: RelativeLayout,
        pkInfo: TaskState,
        leftPkTeamInfo: PkScore,
        rightPkTeamInfo: PkScore,
        template: Template

    ) {
        DebugLogger.debug(
            TAG,
            "show pkViewRoot = $pkViewRoot leftPkTeamInfo = $leftPkTeamInfo rightPkTeamInfo = $rightPkTeamInfo template = $template"
        )
        attachToRoot(pkViewRoot, template)
        showMatchResult(pkInfo, leftPkTeamInfo, rightPkTeamInfo)
    }

    /**
     * Restarts the shared animator from 0 with only the given listener. Removing the old listeners
     * first keeps one win view's update from moving the other view.
     */
    private fun runResultAnimator(listener: ValueAnimator.AnimatorUpdateListener) {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 1000)
            animator?.duration = 500
            animator?.interpolator = LinearInterpolator()
        }

        // Cancelling first makes start begin a fresh run from 0 rather than continuing the
        // interrupted one.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        animator?.removeAllUpdateListeners()
        animator?.addUpdateListener(listener)
        animator?.start()
    }

    /**
     * Held weakly so this view does not keep the owner alive; set by the owner before show for
     * onCryClear to reach it.
     */
    var callbackRef: WeakReference<PkCryCallback>? = null

    @Override
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes this view's pending posts, the 2 s result swap, so it cannot fire after the view
        // has left the window; other views' posts on the window's handler stay.
        pendingPosts.forEach { removeCallbacks(it) }
        // Clearing also drops runnables that have already run, since the list is only added to
        // elsewhere.
        pendingPosts.clear()
    }

    /**
     * Called from showMatchResult when the stored flag asks for the cry effect to be cleared after
     * a decided round.
     */
    interface PkCryCallback {
        fun onCryClear()
    }

    companion object {
        private val TAG = PkResultView::class.simpleName
    }
}
