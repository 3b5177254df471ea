/*
 * Binds a sect leader row: the portrait is loaded with Glide and the nickname is set, while the
 * live icon is always hidden. The job icon depends on roleType. Tapping the row opens the
 * "/live/NameCard" route with the leader's userId.
 */
package com.galmeto.module_sect.ui.adapter

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonres.widget.view.CircleImageView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.bean.LeaderListBean
import com.tendcloud.dot.DotOnclickListener

class SectHomeLeaderAdapter : BaseQuickAdapter<LeaderListBean, BaseViewHolder>(
    R.layout.kk_item_sect_leader
) {


    override fun convert(holder: BaseViewHolder, leaderListBean: LeaderListBean) {
        Glide.with(context).load(leaderListBean.portrait)
            .into(holder.getView<CircleImageView>(R.id.cimg_poster))
        holder.setText(R.id.tv_nickName, leaderListBean.nickname)
        holder.getView<ImageView>(R.id.img_live).visibility = View.GONE
        // A roleType of 1 gets the leader icon, and any other value gets the deputy icon.
        if (leaderListBean.roleType == 1) {
            holder.setImageResource(R.id.img_job, R.drawable.icon_sect_big_leader)
        } else {
            holder.setImageResource(R.id.img_job, R.drawable.icon_sect_big_leader_deputy)
        }

        holder.itemView.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                ARouter.getInstance().build("/live/NameCard").withLong("userId", leaderListBean.userId).navigation()
            })
    }

}
