/*
 * A centered popup that shows a sect reward. It has a title made from the sect name and role name,
 * an optional rank image and a formatted money amount. Everything is filled once in onCreate from
 * the RewardPopBean passed in, and the only action is a button that closes it. The width is fixed
 * to the same dp_305 size for both the maximum and the actual popup width.
 */
package com.galmeto.module_sect.ui.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.response.RewardPopBean
import com.galmeto.module_sect.api.response.SectRoleType
import com.galmeto.module_sect.databinding.SectPopRewardBinding
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils
import app.util2.NumberFormatUtils

class SectRewardPop(context: Context, rewardResponse: RewardPopBean) : CenterPopupView(context) {
    private val rewardBean = rewardResponse

    override fun getImplLayoutId(): Int {
        return R.layout.sect_pop_reward
    }

    override fun getMaxWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }

    override fun getPopupWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        val binding = SectPopRewardBinding.bind(popupImplView)
        binding.sectPopTitle.text = rewardBean.data?.sectName
        // This replaces the name-only title set on the line above. data and roleType must be
        // non-null here because of !!.
        binding.sectPopTitle.text = "${rewardBean.data?.sectName} ${SectRoleType.getTypeName(rewardBean.data?.roleType!!)}"
        val rewardPic = rewardBean.data?.sectRankUrl
        // The rank row is hidden when sectRankUrl is null or empty, and Glide loads the image only
        // when the row is shown.
        val showReward = !TextUtils.isEmpty(rewardPic)
        binding.popSectRewardLl.visibility = if (showReward) View.VISIBLE else View.GONE
        if (showReward) {
            Glide.with(context).load(rewardPic).into(binding.sectRewardIcon)
        }

        // showMoney must be non-null. The formatted value gets a fixed currency label appended.
        binding.sectTvMoney.text =  NumberFormatUtils.formatRankValue(rewardBean.data?.showMoney!!) + "猫纱"
        binding.sectRewardBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            dismiss()
        })
    }
}
