/*
 * Binds a vertical list of recommendation names and styles each row by where it sits relative to
 * selectedPosition. The selected row gets a white fill, a visible item_main_left_bg view and bold
 * 15sp text. Every other row gets a light grey fill, and some rows get one or two 4dp rounded
 * corners, depending on how far they are from the selected row. selectedPosition is only read
 * while binding, so rows change style only when they are bound again after it changes.
 */
package com.galmeto.module_product.ui.category.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.DimenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.RecommendResponse
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLRelativeLayout

class LeftAdapter(data: MutableList<RecommendResponse.RecommendInfo>) :
    BaseQuickAdapter<RecommendResponse.RecommendInfo, BaseViewHolder>(R.layout.item_main_left,data) {

    /**
     * Compared against adapterPosition on each bind; the default 0 highlights the first row.
     */
    var selectedPosition = 0

    public override fun convert(helper: BaseViewHolder, bean: RecommendResponse.RecommendInfo) {
        val rlAll: RelativeLayout =
            helper?.itemView?.findViewById<BLRelativeLayout>(R.id.rl_all) as RelativeLayout
        val tvType: TextView = helper.itemView.findViewById<TextView>(R.id.item_main_left_type)
        // Has no corner radius, so it gives square fills for the selected row and plain grey rows.
        val creatorBuilder = DrawableCreator.Builder()
        val brokenRoundRadius =
            DrawableCreator.Builder()?.setCornersRadius(0f, 0f, 0f, DimenUtils.dp(4).toFloat())
        val roundRadius =
            DrawableCreator.Builder()?.setCornersRadius(0f, DimenUtils.dp(4).toFloat(), 0f, 0f)
        val roundRadius4 =
            DrawableCreator.Builder()
                ?.setCornersRadius(0f, DimenUtils.dp(4).toFloat(), 0f, DimenUtils.dp(4).toFloat())
        if (selectedPosition == helper.adapterPosition) {
            helper.setVisible(R.id.item_main_left_bg,true)
            rlAll.background = creatorBuilder.setSolidColor(Color.parseColor("#FFFFFF")).build()
            helper.setTextColor(R.id.item_main_left_type,Color.parseColor("#333333"))
            tvType.textSize = 15F
            tvType.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            // With selected=3: row 2 gets roundRadius, rows 0, 1 and 4 get brokenRoundRadius, and
            // rows 5 and beyond get the plain grey fill.
            if (selectedPosition != helper.adapterPosition - 1 && selectedPosition <= helper.adapterPosition + 1) {
                if (selectedPosition == helper.adapterPosition + 1) {
                    // The first row sits directly above the selected row 1, so it gets two rounded
                    // corners instead of one.
                    if (helper.adapterPosition == 0) {
                        rlAll.background =
                            roundRadius4?.setSolidColor(Color.parseColor("#f7f7f7"))?.build()
                    } else {
                        rlAll.background =
                            roundRadius?.setSolidColor(Color.parseColor("#f7f7f7"))?.build()
                    }
                } else {
                    rlAll.background = creatorBuilder?.setSolidColor(Color.parseColor("#f7f7f7"))
                        ?.build()
                }
            } else {
                rlAll.background =
                    brokenRoundRadius?.setSolidColor(Color.parseColor("#f7f7f7"))?.build()
            }
            helper.setTextColor(R.id.item_main_left_type,Color.parseColor("#333333"))
            helper.setVisible(R.id.item_main_left_bg,false)
            tvType.textSize = 14F
            tvType.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        helper.setText(R.id.item_main_left_type,bean.recommendName)
    }
}
