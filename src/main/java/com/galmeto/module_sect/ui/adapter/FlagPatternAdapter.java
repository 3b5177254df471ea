/*
 * Binds FlagSelectBean patterns into rows, and each row shows the bean's image resource over a
 * rounded background of one fixed color. One row is marked as chosen, the same way as in the color
 * list: convert compares each row's layout position with selectedPosition, and setSelectedPosition
 * stores the new index and rebinds every row.
 */
package com.galmeto.module_sect.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_sect.R;
import com.galmeto.module_sect.api.bean.FlagSelectBean;
import com.noober.background.drawable.DrawableCreator;

import app.res.AppUtils;

public class FlagPatternAdapter extends BaseQuickAdapter<FlagSelectBean, BaseViewHolder> {

    public int selectedPosition = 0;

    public FlagPatternAdapter() {
        super(R.layout.kk_item_create_flag_pattern);
    }

    @Override
    public void convert(BaseViewHolder holder, FlagSelectBean flagSelectBean) {
        //纹路选中效果
        holder.getView(R.id.kk_item_create_flag_pattern_select).setVisibility((selectedPosition == holder.getLayoutPosition()) ? View.VISIBLE : View.GONE);
        //纹路
        holder.setImageResource(R.id.kk_item_create_flag_pattern_img, flagSelectBean.resource);
        //颜色
        holder.getView(R.id.kk_item_create_flag_pattern_circle)
                .setBackground(createPatternDrawable());
    }

    /**
     * Builds a new drawable on every call, so each bound row gets its own background instance. The
     * fill comes from R.color.b2ff2050, never from the bean.
     */
    public final Drawable createPatternDrawable() {
        return new DrawableCreator.Builder()
                .setCornersRadius(AppUtils.getDimension(R.dimen.dp_4))
                .setSolidColor(AppUtils.getColorById(R.color.b2ff2050))
                .build();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
