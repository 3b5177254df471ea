/*
 * Binds one actor avatar in the sect's live list and makes the whole row open that actor's room.
 * The click listener is rebuilt on each bind and captures the current item, so a recycled row
 * opens the room of the actor it now shows.
 */
package com.galmeto.module_sect.ui.adapter

import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonres.widget.view.CircleImageView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.bean.SectDetailBean
import com.tendcloud.dot.DotOnclickListener

/**
 * @Description: 直播adapter
 */
class SectLiveAdapter
    : BaseQuickAdapter<SectDetailBean.DataBean.ActorListBean, BaseViewHolder>(R.layout.item_sect_actor) {

    private fun onActorClick(item: SectDetailBean.DataBean.ActorListBean, adapter: SectLiveAdapter, view: View) {
        // Passes the actor ID, room source and screen type unchanged to BaseUtils.goRoom, using
        // the adapter's context.
        BaseUtils.goRoom(adapter.context, item.actorId, item.roomSource, item.screenType)
    }

    override fun convert(holder: BaseViewHolder, item: SectDetailBean.DataBean.ActorListBean) {
        //头像
        val cimgHead = holder.getView<CircleImageView>(R.id.cimg_head)
        Glide.with(context).load(item.portrait).into(cimgHead)
        val animLayout = holder.getView<LinearLayout>(R.id.anim_play_ll)
        // Unlike the other sect lists, both type 1 and type 2 show the animation here; any other
        // type hides it.
        if (item.type == 1
            || item.type == 2){
            animLayout.visibility = View.VISIBLE
        }else{
            animLayout.visibility = View.GONE
        }
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { v -> onActorClick(item, this, v) }))
    }
}
