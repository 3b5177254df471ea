/*
 * Bottom popup showing star PK records read from PkPopupManager.holder, with tabs that switch
 * between today's and yesterday's wins, reward, finished count and star level. isToday decides
 * which day renderRecord and getPkStarMoney draw, and renderRecord flips it after each draw, so a
 * render from a reset flag shows today. The action button's look comes from starPkState, and only
 * state 3 lets a click send onAccept, while the reject button sends onReject. onDismiss and
 * refresh reset the flag so the next onCreate starts on today again.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.content.Context
import app.image2.ImageLoader
import app.pk.popup.PkPopupManager
import app.res.AppUtils
import app.util2.DateUtils
import app.util2.NumberFormatUtils
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.meshow.push.R
import com.galmeto.meshow.push.databinding.PopPkStarLayoutBinding
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference

class StarPkNextPop(context: Context, val callbackRef: WeakReference<StarPkNextCallback>) : BottomPopupView(context) {

    // True while today's record is shown; each renderRecord shows the other day and flips it
    var isToday = false
    var bind: PopPkStarLayoutBinding? = null

    override fun getImplLayoutId() = R.layout.pop_pk_star_layout

    override fun onCreate() {
        super.onCreate()
        bind = PopPkStarLayoutBinding.bind(popupImplView)
        val binding = bind ?: return
        // This runs before the null check on pk data, so the flag flips even when there is nothing
        // to show.
        renderRecord(binding)

        // With no pk data, none of the click listeners below are set.
        val detail = PkPopupManager.holder.getPkData() ?: return
        binding.ivClose.setOnClickListener(DotOnclickListener.getDotOnclickListener { dismissOnClick() })
        binding.tvYesterdayTab.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // Yesterday is drawn only while today is on screen, so tapping the active tab does
            // nothing.
            if (isToday) {
                renderRecord(binding)
            }
        })
        binding.tvTodayTab.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (!isToday) {
                renderRecord(binding)
            }
        })
        ImageLoader.loadCircleImage(binding.ivAvatar, CommonSetting.getInstance().userInfo.portrait);

        binding.tvPkAction.setBackgroundResource(if (detail.starPkState == 3) R.drawable.icon_room_pk_star_go else R.drawable.icon_room_pk_star_end)
        binding.tvPkAction.text = pkStateText(detail.starPkState)
        binding.tvPkAction.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // State is read again at click time, so data changed after rendering decides whether
            // the click accepts.
            if (PkPopupManager.holder.getPkData()?.starPkState == 3) {
                callbackRef.get()?.onAccept()
                dismiss()
            }
        })
        binding.btnReject.setOnClickListener(DotOnclickListener.getDotOnclickListener { onCloseClick() })

    }

    private fun onCloseClick() {
        callbackRef.get()?.onReject()
        dismiss()
    }

    private fun dismissOnClick() {
        dismiss()
    }

    /**
     * Both this method and getPkStarMoney read isToday before it is flipped: false draws today and
     * true draws yesterday, e.g. onCreate with false draws today and leaves the flag true.
     */
    fun renderRecord(binding: PopPkStarLayoutBinding) {
        val detail = PkPopupManager.holder.getPkData()
        if (detail != null) {
            getPkStarMoney()
            binding.tvRewardLabel.text = if (isToday) "获得奖励" else "预计奖励"
            binding.ivStarLevel.setImageResource(starLevelIcon(if (isToday)detail.yesterdayRecord.starLevel else detail.todayRecord.starLevel))
            binding.tvWinCount.text = if (isToday) detail.yesterdayRecord.winCount.toString() else detail.todayRecord.winCount.toString()
            binding.layoutRecord.setBackgroundResource(if (isToday) R.drawable.icon_room_pk_star_y_bg else R.drawable.icon_room_pk_star_today_bg)
            binding.tvTodayTab.setTextColor(AppUtils.getColorById(if (isToday) R.color.color_7B58F4 else R.color.color_D7F5FF))
            binding.tvYesterdayTab.setTextColor(AppUtils.getColorById(if (isToday) R.color.color_D7F5FF else R.color.color_7B58F4))
        }
        isToday = !isToday
    }


    override fun onDismiss() {
        super.onDismiss()
        // Resetting here makes the next onCreate start from today.
        isToday = false
    }

    private fun getPkStarMoney() {
        val binding = bind ?: return
        val detail = PkPopupManager.holder.getPkData() ?: return;
        SpanUtils.with(binding.tvReward)
            .append(NumberFormatUtils.formatMoneyTrimmed(if (isToday) detail.yesterdayRecord.reward  else detail.todayRecord.reward)).setBold()
            .append("元").setFontSize(AppUtils.dpToPx(13f))
            .create()

        SpanUtils.with(binding.tvPkCount)
            .append((if (isToday) detail.yesterdayRecord.finishStarPkCount  else detail.todayRecord.finishStarPkCount).toString()).setBold()
            .append("/${if (isToday) detail.yesterdayRecord.totalStarPkCount  else detail.todayRecord.totalStarPkCount}").setBold()
            .setFontSize(AppUtils.dpToPx(20f))
            .create()
        // A null or empty today hint adds nothing; otherwise it is appended in parentheses, and
        // only to today's star text.
        val hint = if (detail.todayRecord.hint.isNullOrEmpty()) "" else "    (" + detail.todayRecord.hint + ")"
        // Yesterday shows its level plus a suffix; today shows a fixed title instead whenever
        // isStarKing is non-zero.
        SpanUtils.with(binding.tvStarLevel).append(if (isToday) detail.yesterdayRecord.starLevel.toString() + "星" else if (detail.todayRecord.isStarKing != 0) "星级王者" else detail.todayRecord.starLevel.toString() + "星").setBold()
            .append(if (isToday) "" else hint)
            .setForegroundColor(AppUtils.getColorCompat(R.color.color_DCB8FF))
            .setFontSize(AppUtils.dpToPx(12f))
            .create()
    }

    fun refresh() {
        if (bind != null) {
            // The flag is reset first so the rerun onCreate draws today instead of flipping to
            // yesterday.
            isToday = false
            onCreate()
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
        // State 3 and unlisted states give empty text, although state 3 still gets the go
        // background.
        0 -> DateUtils.fmtBeginTime(PkPopupManager.holder.getPkData()?.starPkStartTime) + "开始"
        1 -> "今日已结束"
        2 -> "今日次数已用完"
        else -> ""
    }
    interface StarPkNextCallback {
        fun onReject()

        fun onAccept()
    }
}
