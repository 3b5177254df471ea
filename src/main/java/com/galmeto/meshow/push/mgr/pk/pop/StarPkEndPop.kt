/*
 * Shows a star PK result in a bottom popup built from a PkInfoResultBean. It fills in this round's
 * description, star icon, reward and fail, win or draw image, plus today's reward, win count and
 * finished/total count. onCreate does all of the rendering from bean.starPkInfo, and setData swaps
 * the bean and reruns onCreate once the view is bound. The action button's label and click both
 * follow starPkState: a click maps state 0 to onResult(0) and state 3 to onResult(1) on a weakly
 * held callback, then dismisses.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.content.Context
import androidx.core.content.ContextCompat
import app.res.AppUtils
import app.util2.NumberFormatUtils
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.meshow.api.response.PkInfoResultBean
import com.galmeto.meshow.push.R
import com.galmeto.meshow.push.databinding.PopPkEndLayoutBinding
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference

class StarPkEndPop(
    context: Context,
    val callbackRef: WeakReference<StarPkEndCallback>,
    var bean: PkInfoResultBean
) :
    BottomPopupView(context) {

    /**
     * Null until the first onCreate; setData checks it to tell whether the view exists yet.
     */
    var bind: PopPkEndLayoutBinding? = null

    override fun getImplLayoutId() = R.layout.pop_pk_end_layout


    override fun onCreate() {
        super.onCreate()
        bind = PopPkEndLayoutBinding.bind(popupImplView)

        val binding = bind ?: return

        binding.ivClose.setOnClickListener(DotOnclickListener.getDotOnclickListener { dismissOnClick() })


        // Without starPkInfo only the close button gets wired, and nothing below is set.
        if (bean.starPkInfo == null) return
        binding.tvResultDesc.text = bean.starPkInfo!!.thisResult.desc

        // Levels 1 to 5 pick an icon; any other level, e.g. starLevel 0, gives 0, which leaves the
        // description with no left drawable.
        val starIcon = starLevelIcon(bean.starPkInfo!!.thisResult.starLevel)
        binding.tvResultDesc.setCompoundDrawablesWithIntrinsicBounds(
            if (starIcon != 0) ContextCompat.getDrawable(
                context,
                starIcon
            ) else null, null, null, null
        )

        SpanUtils.with(binding.tvReward)
            .append(NumberFormatUtils.formatMoneyTrimmed(bean.starPkInfo!!.thisResult.reward)).setBold()
            .append("元").setFontSize(AppUtils.dpToPx(13f))
            .create()

        SpanUtils.with(binding.tvTodayReward)
            .append(NumberFormatUtils.formatMoneyTrimmed(bean.starPkInfo!!.todayRecord.reward)).setBold()
            .append("元").setFontSize(AppUtils.dpToPx(13f))
            .create()


        // Only states 0, 1 and 2 set an image; any other state leaves whatever image the view
        // already had.
        when (bean.starPkInfo!!.thisResult.state) {
            0 -> {
                binding.ivPkResult.setImageDrawable(BaseUtils.getDrawable(R.drawable.pk_result_fail))
            }
            1 -> {
                binding.ivPkResult.setImageDrawable(BaseUtils.getDrawable(R.drawable.pk_result_win_big))
            }
            2 -> {
                binding.ivPkResult.setImageDrawable(BaseUtils.getDrawable(R.drawable.pk_result_draw))
            }
        }

        binding.tvWinCount.text = bean.starPkInfo!!.todayRecord.winCount.toString()
        SpanUtils.with(binding.tvPkCount).append(bean.starPkInfo!!.todayRecord.finishStarPkCount.toString()).setBold()
            .append("/${bean.starPkInfo!!.todayRecord.totalStarPkCount}").setBold()
            .setFontSize(AppUtils.dpToPx(20f))
            .create()

        binding.tvHint.text = bean.starPkInfo!!.hint
        binding.tvAction.text = pkStateText(bean.starPkInfo!!.starPkState)
        binding.tvAction.setOnClickListener(DotOnclickListener.getDotOnclickListener { onPkStateClick() })
    }

    private fun dismissOnClick() {
        dismiss()
    }

    private fun onPkStateClick() {
        dispatchPkState(bean.starPkInfo!!.starPkState)
        dismiss()
    }

    /**
     * States 1 and 2, and any unlisted state, send no callback, so the click only dismisses.
     */
    fun dispatchPkState(state: Int) {
        when (state) {
            0 -> { callbackRef.get()?.onResult(0) }
            3 -> { callbackRef.get()?.onResult(1) }
        }
    }

    fun starLevelIcon(countStar: Int): Int {
        return when (countStar) {
            1 -> R.drawable.icon_pk_star_one
            2 -> R.drawable.icon_pk_star_two
            3 -> R.drawable.icon_pk_star_three
            4 -> R.drawable.icon_pk_star_four
            5 -> R.drawable.icon_pk_star_five
            else -> 0
        }
    }
    fun pkStateText(state: Int) = when (state) {
        0 -> "参与其他PK"
        1, 2 -> "完成比赛"
        3 -> "继续PK"
        else -> ""
    }

    interface StarPkEndCallback {
        fun onResult(result: Int)
    }

    fun setData(pkInfoResultBean: PkInfoResultBean) {
        bean = pkInfoResultBean
        // Before the first onCreate the new bean is just stored, and it is read when the popup is
        // created.
        if (bind != null) {
            onCreate()
        }
    }
}
