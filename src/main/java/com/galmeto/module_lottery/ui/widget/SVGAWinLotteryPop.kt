/*
 * Plays a one-shot SVGA animation in a centered popup and then closes the popup. onCreate binds
 * the layout view. Each onShow parses an asset file and gets the result in a completion callback.
 * That callback puts the parsed animation on the image view, starts it, and attaches a listener
 * whose onFinished dismisses the popup. The binding is therefore used only after onCreate has run.
 */
package com.galmeto.module_lottery.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.module_lottery.R
import com.galmeto.module_lottery.databinding.LotterySvgaBinding
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 中奖翻牌动画弹窗，动画播放结束后自动关闭
 */
@SuppressLint("ViewConstructor")
class SVGAWinLotteryPop(context: Context) : CenterPopupView(context) {
    /**
     * Assigned in onCreate and read later inside the parse-completion callback.
     */
    lateinit var viewBinding:LotterySvgaBinding



    override fun getImplLayoutId(): Int {
        return R.layout.lottery_svga
    }



    override fun onCreate() {
        viewBinding = LotterySvgaBinding.bind(popupImplView)
    }

    override fun onShow() {
        // A new parser is created on every show, so showing the popup again re-decodes the asset.
        val svgaParser = SVGAParser(context)
        svgaParser.decodeFromAssets("jjyp/flip.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    val drawable = SVGADrawable(svgaVideoEntity)
                    // The drawable wraps the parsed entity and must be on the view before
                    // startAnimation can play it.
                    viewBinding.ivSvga.setImageDrawable(drawable)

                    viewBinding.ivSvga.startAnimation()
                    viewBinding.ivSvga.setCallback(DismissOnEndListener(this@SVGAWinLotteryPop))
                }

                override fun onError() {

                }
            })
    }

    /**
     * Holds the popup so that only the end of playback closes it. Pause and per-frame steps are
     * ignored.
     */
    class DismissOnEndListener(private val pop: SVGAWinLotteryPop) : SVGACallback {
        // 动画播放结束时关闭弹窗
        override fun onFinished() {
            pop.dismiss()
        }

        override fun onPause() {

        }

        override fun onStep(frame: Int, percentage: Double) {

        }
    }



    private var agreeListener: OnClickListener? = null
    fun setOnAgreeListener(onAgreeListener:View.OnClickListener?) {
        agreeListener = onAgreeListener
    }
    private var dismissListener: OnClickListener? = null
    fun setOnDismissListener(onDismissListener:View.OnClickListener?) {
        dismissListener = onDismissListener
    }

    override fun getMaxWidth(): Int {
        return  0
    }
}
