/*
 * Binds a grid of face-down cards that flip to reveal a character image when tapped. The card size
 * comes from the probability mode set through setProbabilityMode. The front image comes from each
 * bean's font. Each bind loads fresh out/in animator sets and wires a click that runs the flip and
 * marks the bean opened. That click also reports progress through the Int callback: 1 for the
 * first flip of a non-free round, 2 once every card of the first three fonts is open in free mode,
 * and 3 when a non-free round has every card open. The setters for free, interactive, win and mode
 * change how later clicks and binds behave.
 */
package com.galmeto.module_lottery.ui.adapter

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import app.ui.DebounceClickListener
import app.util2.AnalyticsTracker
import app.util2.PopupUtils
import app.callback.BitmapCallback
import lottery.flip.FlipBean
import app.res.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.module_lottery.R
import com.galmeto.module_lottery.ui.LotteryCopyActivity
import com.tendcloud.dot.DotOnclickListener
import java.util.HashMap

class FlipAdapter(data: MutableList<FlipBean>) :
    BaseQuickAdapter<FlipBean, BaseViewHolder>(R.layout.item_flip, data) {
    /**
     * Once true, callback 2 is not posted again until setWinState(false) resets it.
     */
    private var winTriggered = false
    var free = false
        private set
    /**
     * Keeps a second network-error popup from opening while one is showing. It is only set back to
     * true from the popup's click.
     */
    private var clickEnabled = true
    /**
     * Selects the card size in convert. A value matching none of the three modes leaves the
     * inflated layout size untouched.
     */
    private var probabilityState = 1
    /**
     * The default callback does nothing, so flips made before setFlipCallback are simply not
     * reported.
     */
    var callback: BitmapCallback<Int> = BitmapCallback<Int> { }
        private set
    /**
     * When false, taps on closed cards show the network-error popup instead of flipping.
     */
    var interactive = true

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, data: FlipBean) {
        val mFlContainer = holder.itemView.findViewById<View>(R.id.main_fl_container)
        val mFlCardBack = holder.itemView.findViewById<ImageView>(R.id.main_fl_card_back)
        val mFlCardFront = holder.itemView.findViewById<ImageView>(R.id.main_fl_card_front)

        val layoutParams = mFlCardBack.layoutParams
        when (probabilityState) {
            LotteryCopyActivity.MODE_ONE -> {
                layoutParams.height = AppUtils.getDimensionPixelSize(R.dimen.dp_130)
                layoutParams.width = AppUtils.getDimensionPixelSize(R.dimen.dp_94)
            }
            LotteryCopyActivity.MODE_TWO -> {
                layoutParams.height = AppUtils.getDimensionPixelSize(R.dimen.dp_102)
                layoutParams.width = AppUtils.getDimensionPixelSize(R.dimen.dp_74)
            }
            LotteryCopyActivity.MODE_THREE -> {
                layoutParams.height = AppUtils.getDimensionPixelSize(R.dimen.dp_78)
                layoutParams.width = AppUtils.getDimensionPixelSize(R.dimen.dp_57)
            }
        }
        // The same LayoutParams instance goes to both images, so the front always matches the
        // back's size.
        mFlCardBack.layoutParams = layoutParams
        mFlCardFront.layoutParams = layoutParams

        // A font outside these thirteen sets no drawable. A recycled row then keeps whatever front
        // image it last showed.
        when (data.font) {
            FlipBean.typeOne -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_jie_jie))
            FlipBean.typeTwo -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_you))
            FlipBean.typeThree -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_pin))
            FlipBean.typeFour -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_zai))
            FlipBean.typeFive -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_jie))
            FlipBean.typeSix -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_li))
            FlipBean.typeSeven -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_xin))
            FlipBean.typeEight -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_yun))
            FlipBean.typeNine -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_man))
            FlipBean.typeTen -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_fen))
            FlipBean.typeEleven -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_xie))
            FlipBean.typeTwelve -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_hui))
            FlipBean.typeThirteen -> mFlCardFront.setImageDrawable(context.getDrawable(R.drawable.lottery_copy_flip_gu))
        }

        // A new pair is built on every bind, so each row's click drives its own animators and
        // listeners.
        val mRightOutSet = AnimatorInflater.loadAnimator(context, R.animator.anim_out) as AnimatorSet
        val mLeftInSet = AnimatorInflater.loadAnimator(context, R.animator.anim_in) as AnimatorSet
        // A second pair is loaded as well but never attached to a view
        val spareRightOutSet = AnimatorInflater.loadAnimator(context, R.animator.anim_out) as AnimatorSet
        val spareLeftInSet = AnimatorInflater.loadAnimator(context, R.animator.anim_in) as AnimatorSet

        mFlContainer.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // Cards already opened ignore taps entirely.
            if (!data.state) {
                if (!interactive && clickEnabled) {
                    clickEnabled = false
                    PopupUtils.showNetworkErrorPop(context, object : DebounceClickListener() {
                        override fun onSafeClick(v: View) {
                            clickEnabled = true
                        }
                    })
                    return@getDotOnclickListener
                }
                // This is checked before data.state is set, so it is true only on the first flip
                // of the round. For example, with all five cards closed, the first tap fires
                // callback 1 and later taps do not.
                if (!free && noneOpened()) {
                    callback.invoke(1)
                }
                mRightOutSet.setTarget(mFlCardBack)
                mLeftInSet.setTarget(mFlCardFront)
                mRightOutSet.start()
                mLeftInSet.start()
                data.state = true
                // Checked after this card is marked opened. If this flip opens the last remaining
                // card of fonts one to three, callback 2 is posted 500 ms later, roughly after the
                // flip.
                if (free && hasUnopenedWin() && !winTriggered) {
                    mFlCardFront.postDelayed({
                        callback.invoke(2)
                    }, 500)
                    winTriggered = true
                }
                // Also evaluated after marking, so the tap that opens the final card posts
                // callback 3 after 300 ms.
                if (!free && allOpened()) {
                    mFlCardFront.postDelayed({
                        callback.invoke(3)
                    }, 300)
                }
                val map = HashMap<String, Any>()
                // Reports the adapter position as a string, starting from zero.
                map["index"] = holder.layoutPosition.toString()
                AnalyticsTracker.trackEventWithParams(
                    "lucky_flip", "flip_click", map
                )
            }
        })
        setAnimators(mFlContainer, mRightOutSet, mLeftInSet)
        setCameraDistance(mFlCardFront, mFlCardBack)
    }

    /**
     * Blocks container taps from the moment the back card starts turning until the front card
     * finishes. This stops a second tap from restarting the animators mid-flip.
     */
    private fun setAnimators(mFlContainer: View, mRightOutSet: AnimatorSet, mLeftInSet: AnimatorSet) {
        mRightOutSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mFlContainer.isClickable = false
            }
        })
        mLeftInSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mFlContainer.isClickable = true
            }
        })
    }

    private fun setCameraDistance(mFlCardFront: View, mFlCardBack: View) {
        // Scales the camera distance with screen density so that 3D rotation looks the same across
        // screens. For example, a density of 3.0 gives 48000. A larger distance keeps the rotating
        // card from appearing to swell toward the viewer.
        val scale = context.resources.displayMetrics.density * 16000
        mFlCardFront.cameraDistance = scale
        mFlCardBack.cameraDistance = scale
    }

    fun setFlipCallback(call: BitmapCallback<Int>) {
        callback = call
    }

    fun setFreeState(free: Boolean) {
        this.free = free
    }

    fun setInteractiveState(state: Boolean) {
        interactive = state
    }

    fun setWinState(win: Boolean) {
        winTriggered = win
    }

    fun setProbabilityMode(probabilityState: Int) {
        this.probabilityState = probabilityState
    }

    /**
     * Returns true for an empty list or when no bean has state set.
     */
    fun noneOpened(): Boolean {
        if (data?.isNotEmpty() == true) {
            for (i in data) {
                if (i.state) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns true for an empty list or when every bean has state set.
     */
    fun allOpened(): Boolean {
        if (data?.isNotEmpty() == true) {
            for (i in data) {
                if (!i.state) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns false as soon as any card of the first three fonts is still closed. Otherwise it
     * returns true, which includes lists with no such cards and empty lists.
     */
    fun hasUnopenedWin(): Boolean {
        if (data?.isNotEmpty() == true) {
            for (i in data) {
                if (i.font == FlipBean.typeOne || i.font == FlipBean.typeTwo || i.font == FlipBean.typeThree) {
                    if (!i.state) {
                        return false
                    }
                }
            }
        }
        return true
    }
}
