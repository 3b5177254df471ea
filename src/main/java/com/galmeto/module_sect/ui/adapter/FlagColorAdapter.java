/*
 * Binds a list of FlagSelectBean colors into rounded color swatches and marks one row as chosen.
 * selectedPosition holds the chosen row. convert shows the marker only on the row whose layout
 * position equals it. setSelectedPosition rebinds every row, so the old marker disappears.
 */
package com.galmeto.module_sect.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_sect.R;
import com.galmeto.module_sect.api.bean.FlagSelectBean;
import com.noober.background.drawable.DrawableCreator;

import app.res.AppUtils;

public class FlagColorAdapter extends BaseQuickAdapter<FlagSelectBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is marked before any pick. Assigning the field directly does
     * not redraw the list; setSelectedPosition does.
     */
    public int selectedPosition = 0;

    public FlagColorAdapter() {
        super(R.layout.kk_item_create_flag_color);
    }

    @Override
    public void convert(BaseViewHolder holder, FlagSelectBean flagSelectBean) {
        //颜色选中效果
        holder.getView(R.id.kk_item_create_flag_color_select).setVisibility((selectedPosition == holder.getLayoutPosition()) ? View.VISIBLE : View.GONE);
        //颜色
        holder.setImageDrawable(R.id.kk_item_create_flag_color_circle, createColorDrawable(flagSelectBean));
    }

    public final Drawable createColorDrawable(FlagSelectBean flagSelectBean) {
        // colors must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB; anything
        // else throws IllegalArgumentException while the row binds.
        return new DrawableCreator.Builder()
                .setCornersRadius(AppUtils.getDimension(R.dimen.dp_4))
                .setSolidColor(Color.parseColor(flagSelectBean.colors))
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
