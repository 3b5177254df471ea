/*
 * Binds one sect leader row from a LeaderListBean: the portrait through Glide, the nickname, a
 * live indicator and a role badge. The live indicator follows the same type rules as the income
 * list. The badge has only two outcomes, and every bind sets the live views and the badge image
 * explicitly, so recycled holders carry nothing over.
 */
package com.galmeto.module_sect.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonres.widget.view.CircleImageView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.bean.LeaderListBean

class SectLeaderAdapter :
    BaseQuickAdapter<LeaderListBean, BaseViewHolder>(R.layout.kk_item_sect_leader) {



    override fun convert(baseViewHolder: BaseViewHolder, leaderListBean: LeaderListBean) {
        //头像
        val circleImageView = baseViewHolder.getView<CircleImageView>(R.id.cimg_poster)
        Glide.with(context).load(leaderListBean.portrait).into(circleImageView)
        //名字
        baseViewHolder.setText(R.id.tv_nickName, leaderListBean.nickname)
        //直播状态
        val imgLive = baseViewHolder.getView<ImageView>(R.id.img_live)
        val animLayout = baseViewHolder.getView<LinearLayout>(R.id.anim_play_ll)
        leaderListBean.liveInfo?.let {
            // type 1 shows the animation layout, and type 2 loads the static look icon into
            // img_live. Any other type, or a null liveInfo, hides both.
            when (it.type) {
                1 -> {
                    animLayout.visibility = View.VISIBLE
                    imgLive.visibility = View.GONE
                }
                2 -> {
                    animLayout.visibility = View.GONE
                    Glide.with(context).load(R.drawable.icon_sect_look_other).into(imgLive)
                    imgLive.visibility = View.VISIBLE
                }
                else -> {
                    imgLive.visibility = View.GONE
                    animLayout.visibility = View.GONE
                }
            }
        } ?: run {
            imgLive.visibility = View.GONE
            animLayout.visibility = View.GONE
        }
        //标签
        if (leaderListBean.roleType == 1) {
            // Only roleType 1 gets the head badge; every other value falls through to the deputy
            // badge.
            baseViewHolder.setImageResource(R.id.img_job, R.drawable.icon_sect_big_leader)
        } else {
            baseViewHolder.setImageResource(R.id.img_job, R.drawable.icon_sect_big_leader_deputy)
        }
    }
}
