/*
 * Binds one sect per row: its name, introduction, "current/max" member count, rounded avatar,
 * optional rank badge and an apply button styled by applyStatus. Tapping a row routes to the sect
 * home page with its sectId. Tapping the button while applyStatus is 0 sends a join request
 * through SectService. On success the row's item is set to 1 and redrawn, so the button shows the
 * applied state. applyToJoin casts context to ViewBindingBaseActivity to get a view model for the
 * request, so the adapter must be hosted by such an activity.
 */
package com.galmeto.module_sect.ui.adapter

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.ViewBindingBaseActivity
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.response.SectListRsp
import com.galmeto.module_sect.api.service.SectService
import com.galmeto.module_sect.ui.SectAllActivity
import com.galmeto.module_sect.viewmodel.SectAllViewModel
import com.noober.background.drawable.DrawableCreator
import com.tendcloud.dot.DotOnclickListener
import app.image2.ImageLoader
import app.res.AppUtils
import app.util2.ResultCallback
import app.util2.RouterUtils
import app.util2.ToastUtils

class SectAllAdapter(layoutId: Int) :
    BaseQuickAdapter<SectListRsp.Recommend, BaseViewHolder>(layoutId), LoadMoreModule {
    /**
     * One SectService per adapter, built on the application's shared API client.
     */
    private val sectService: SectService =
        SectService(LibApplication.getSyncInstance().apiServiceManager.client)

    override fun convert(holder: BaseViewHolder, room: SectListRsp.Recommend) {
        holder.setText(R.id.sect_name, room.sectName)
        holder.setText(R.id.sect_introduction, room.introduction)
        SpanUtils.with(holder.itemView.findViewById(R.id.tv_sect_num))
            .append(room.currentNum.toString() + "/")
            .append(room.maxNum.toString())
            .setBold()
            .create()
        ImageLoader.loadRoundedImageWithBorder(
            holder.itemView.findViewById(R.id.sect_iv),
            room.sectUrl, AppUtils.getDimensionPixelSize(
                R.dimen.dp_10
            )
        )
        // Listeners are set on every bind because rows are recycled, so each one must capture the
        // item now bound.
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            val bundle = Bundle().also {
                it.putLong("sectId", room.sectId)
            }
            RouterUtils.navigateWithBundle("/sect/SectHomeActivity", bundle)
        })
        val btnApply = holder.itemView.findViewById<TextView>(R.id.sect_btn)
        // Only status 0 sends a request; taps in the other states do nothing.
        btnApply.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (room.applyStatus == 0) {
                applyToJoin(room.sectId, holder.layoutPosition)
            }
        })
        // This flat accent fill without rounded corners stays in place for any applyStatus that no
        // branch below replaces.
        var drawable: Drawable = DrawableCreator.Builder()
            .setSolidColor(AppUtils.getColorById(R.color.theme_colorAccent))
            .build()
        // 0 shows "apply to join" in accent, 1 shows "applied" in amber, 2 hides the button, and 3
        // shows "full" in grey.
        when (room.applyStatus) {
            0 -> {
                btnApply.visibility = View.VISIBLE
                drawable = DrawableCreator.Builder()
                    .setCornersRadius(
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30)
                    )
                    .setSolidColor(AppUtils.getColorById(R.color.theme_colorAccent))
                    .build()
                btnApply.text = "申请加入"
            }

            1 -> {
                btnApply.visibility = View.VISIBLE
                drawable = DrawableCreator.Builder()
                    .setCornersRadius(
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30)
                    )
                    .setSolidColor(AppUtils.getColorById((R.color.color_ffb300)))
                    .build()
                btnApply.text = "已申请"
            }

            2 -> {
                btnApply.visibility = View.GONE
            }

            3 -> {
                btnApply.visibility = View.VISIBLE
                drawable = DrawableCreator.Builder()
                    .setCornersRadius(
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30),
                        AppUtils.getDimension(R.dimen.dp_30)
                    )
                    .setSolidColor(AppUtils.getColorById(R.color.color_c5c5c5))
                    .build()
                btnApply.text = "人数已满"
            }
        }
        btnApply.background = drawable

        val sectLevel = holder.itemView.findViewById<ImageView>(R.id.sect_level)
        // The badge is hidden when there is no URL, so a recycled row does not keep a previous
        // sect's badge.
        if (!TextUtils.isEmpty(room.sectRankUrl)) {
            sectLevel.visibility = View.VISIBLE
            ImageLoader.loadImage(sectLevel, room.sectRankUrl)
        } else {
            sectLevel.visibility = View.GONE
        }
    }

    private fun applyToJoin(sectId: Long, position: Int) {
        // A user who already created a sect cannot apply to another one
        if (context is SectAllActivity) {
            // This check only runs when the host is SectAllActivity; other hosts go straight to
            // the request.
            val viewModel = (context as SectAllActivity).getViewModelCompat()
            if (viewModel.createInfoLiveData.value?.status == 1) {
                ToastUtils.showBottomShortToast("你已创建门派")
                return
            }
        }
        // The request body is a single sectId entry, and the host activity's view model is passed
        // along with it.
        sectService.requestSectOperation(ArrayMap<String, Any>()
            .also { it.put("sectId", sectId) },
            (context as ViewBindingBaseActivity<*, *>).getViewModelCompat(),
            object : ResultCallback<BaseResponse> {
                override fun onResult(t: BaseResponse) {
                    // layoutPosition counts header rows, so subtracting headerLayoutCount gives
                    // the data index; with one header, position 3 maps to data[2].
                    data[position - headerLayoutCount].applyStatus = 1
                    // notifyItemChanged takes the adapter position, so convert runs again and the
                    // button switches to the status-1 style.
                    notifyItemChanged(position)
                }

                // On error applyStatus stays 0, so the button still offers to join.
                override fun onError(errCode: Long, errMsg: String?, throwable: Throwable?, any: String?) {
                }
            })

    }
}
