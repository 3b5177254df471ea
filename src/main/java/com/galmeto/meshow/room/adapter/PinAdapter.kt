/*
 * Shows each prop as a row with its name, an image with dp_4 rounded corners, and a count label
 * whose text, color and background depend on the prop's state. The layout is fixed to item_pin and
 * the list starts empty, so rows appear only after data is given to the adapter.
 */
package com.galmeto.meshow.room.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.respnose.PinBean
import com.galmeto.meshow.room.R
import app.image2.ImageLoader
import app.res.AppUtils

class PinAdapter(layoutId: Int) : BaseQuickAdapter<PinBean.PropBean,BaseViewHolder>(R.layout.item_pin,null){

    override fun convert(holder: BaseViewHolder, propBean: PinBean.PropBean) {

        holder.setText(R.id.tv_prop_name,propBean.propName)

        ImageLoader.loadRoundedImage(holder.getView<ImageView>(R.id.iv_prop_img),propBean.propImg,
            AppUtils.getDimensionPixelSize(R.dimen.dp_4))

        // Only state 2 shows ll_bg and the accent color; any other state hides the background with
        // GONE and uses gray. Both branches set all three views because rows are reused.
        if (propBean.state == 2){
            holder.getView<View>(R.id.ll_bg).visibility = View.VISIBLE
            holder.setText(R.id.tv_count,"拼中*${propBean.count}")
            holder.getView<TextView>(R.id.tv_count).setTextColor(AppUtils.getColorById(R.color.theme_colorAccent))
        }else{
            holder.getView<View>(R.id.ll_bg).visibility = View.GONE
            holder.setText(R.id.tv_count,"未拼中*${propBean.count}")
            holder.getView<TextView>(R.id.tv_count).setTextColor(AppUtils.getColorById(R.color.kk_999999))
        }
    }

}
