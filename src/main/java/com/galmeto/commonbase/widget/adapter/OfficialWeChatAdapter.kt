/*
 * Binds a sectioned list of contact entries. Section headers show the entry text with an icon
 * chosen by type. Each entry row either offers to dial its text as a phone number or copies the
 * text to the clipboard. Type 1 marks phone entries, and any other type is treated as copyable
 * text. Row clicks are wrapped through DotOnclickListener before they are handled.
 */
package com.galmeto.commonbase.widget.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import app.util2.PopupUtils
import app.util2.ToastUtils
import app.res.AppUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.R
import com.galmeto.commonbase.api.response.OfficialWeChatBean
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop
import com.tendcloud.dot.DotOnclickListener

class OfficialWeChatAdapter(
    layoutResId: Int,
    sectionHeadResId: Int,
    data: MutableList<OfficialWeChatBean>
) : BaseSectionQuickAdapter<OfficialWeChatBean, BaseViewHolder>(
    sectionHeadResId,
    data
) {
    init {
        setNormalLayout(layoutResId)
        // Registers ll_all as a child-click view with the base adapter, while convert also sets a
        // click listener on it directly.
        addChildClickViewIds(R.id.ll_all)
    }

    override fun convert(holder: BaseViewHolder, item: OfficialWeChatBean) {
        holder.setText(R.id.tv_item, item.item)
        val llAll: View = holder.itemView.findViewById(R.id.ll_all)
        if (item.type == 1) {
            holder.setImageDrawable(R.id.iv_icon, context.getDrawable(R.drawable.icon_phone))
            // Phone rows ask for confirmation in a titled popup, and only confirm goes on to the
            // dialer.
            llAll.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {

                PopupUtils.showConfirmWithTitle(context, "号码呼叫", item.item, object : CustomConfirmWithTitlePop.ConfirmCallback {
                    override fun onConfirm() {
                        // The DIAL action only fills the dialer with the number; the user still
                        // places the call.
                        val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:${item.item}"))
                        // NEW_TASK lets the adapter's context start the dialer activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }

                    // Cancel takes no action here.
                    override fun onCancel() {
                    }

                })
            }))
        } else {
            holder.setImageDrawable(R.id.iv_icon, context.getDrawable(R.drawable.icon_copy))

            llAll.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {
                // Other rows copy the same text that is shown in tv_item.
                AppUtils.copyToClipboard(item.item)
                ToastUtils.showBottomShortToast(context.getString(R.string.copy_success))
            }))
        }

    }

    override fun convertHeader(holder: BaseViewHolder, item: OfficialWeChatBean) {
        holder.setText(R.id.tv_head, item.item)
        if (item.type == 1) {
            holder.setImageDrawable(R.id.iv_head, context.getDrawable(R.drawable.icon_wechat_phone))
        } else {
            holder.setImageDrawable(R.id.iv_head, context.getDrawable(R.drawable.icon_wechat_official))
        }
    }
}
