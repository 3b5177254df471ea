/*
 * Binds each join request to a row showing the avatar, gender icon, special ID and nickname. While
 * a request's status equals ApplyStatus.ING, the agree and refuse buttons show and the status
 * label is hidden. Otherwise the buttons are hidden and the label shows the text and color
 * ApplyStatus gives for that status. When a row is recycled, its SpecialIdView animation is
 * stopped.
 */
package com.galmeto.module_sect.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonres.widget.view.SpecialIdView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.response.ApplyStatus
import com.galmeto.module_sect.api.response.SectApplyListRsp
import app.image2.ImageLoader

class SectApplyListAdapter : BaseQuickAdapter<SectApplyListRsp.Apply,BaseViewHolder>(R.layout.sect_apply_list_item),LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: SectApplyListRsp.Apply) {
        ImageLoader.loadAvatar(
            holder.getView<ImageView>(R.id.apply_avatar),
            item.portrait
        )
        ImageLoader.setGenderImage(holder.getView<ImageView>(R.id.apply_gender),item.gender)
        holder.getView<SpecialIdView>(R.id.apply_special_id).bind(
            item.specialId,
            SpecialIdView.SIZE.HEIGHT_16
        )
        // The buttons and the label use opposite conditions, so exactly one of the two shows on
        // any row.
        holder.setText(R.id.apply_name,item.nickname)
            .setGone(R.id.apply_refuse,item.status!=ApplyStatus.ING.status)
            .setGone(R.id.apply_agree,item.status!=ApplyStatus.ING.status)
            .setGone(R.id.apply_status,item.status==ApplyStatus.ING.status)
            .setText(R.id.apply_status,ApplyStatus.getDescByStatus(item.status))
            .setTextColor(R.id.apply_status,ApplyStatus.getColorByStatus(item.status))

    }

    /**
     * getViewOrNull allows for a layout without the special ID view, in which case nothing is
     * stopped.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        val specialIdView: SpecialIdView? = holder.getViewOrNull(R.id.apply_special_id)
        specialIdView?.stopAnim()
    }
}
