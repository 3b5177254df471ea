/*
 * Lists a product's SKU options as rounded tags and marks at most one of them as selected. A row
 * counts as selected only when its item has selected == 1 and its layout position equals
 * selectedPosition. Zero stock greys the text whatever the selection. Drawables and colours are
 * resolved once in the constructor and reused for every bind.
 */
package com.galmeto.module_product.ui.details.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.module_product.R;
import com.noober.background.drawable.DrawableCreator;

import app.res.AppUtils;

public class ProductConfigAdapter extends BaseQuickAdapter<GoodsInfoBean.SkuInfoListBean, BaseViewHolder> {
    /**
     * -1 means no row is selected, because layout positions start at 0.
     */
    public int selectedPosition = -1;

    public Drawable selectedDrawable;
    public Drawable normalDrawable;
    public int selectedTextColor;
    public int normalTextColor;
    public int emptyStockTextColor;

    public ProductConfigAdapter() {
        super(R.layout.product_item_product_cofig);

        // One template drawable of each kind; every row gets its own copy of it.
        selectedDrawable = new DrawableCreator.Builder().setSolidColor(AppUtils.getColor(R.color.color_FFFEF1F4)).setStrokeColor(AppUtils.getColor(R.color.theme_colorAccent)).setStrokeWidth(AppUtils.dp2px(1)).setCornersRadius(AppUtils.dp2px(15)).build();
        normalDrawable = new DrawableCreator.Builder().setSolidColor(AppUtils.getColor(R.color.color_f7f7f7)).setCornersRadius(AppUtils.dp2px(15)).build();
        selectedTextColor = AppUtils.getColor(R.color.theme_colorAccent);
        normalTextColor = AppUtils.getColor(R.color.black);
        emptyStockTextColor = AppUtils.getColor(R.color.color_bbbbbb);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsInfoBean.SkuInfoListBean item) {
        // Example: with selectedPosition 2, row 2 is selected only if its item also has selected
        // == 1, and row 3 is never selected.
        boolean isSelected = item.selected == 1 && selectedPosition == helper.getLayoutPosition();
        TextView contentView = helper.getView(R.id.product_config_content);
        contentView.setBackground((isSelected ? selectedDrawable : normalDrawable).getConstantState().newDrawable());
        // The out-of-stock colour wins over the selected colour, so a selected SKU with no stock
        // keeps the selected background but gets grey text.
        if (item.getStockNum() == 0) {
            contentView.setTextColor(emptyStockTextColor);
        } else {
            if (isSelected) {
                contentView.setTextColor(selectedTextColor);
            } else {
                contentView.setTextColor(normalTextColor);
            }
        }
        contentView.setText(item.getSpecification());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Rebinds every row only when the position changes, so setting the same value twice does
        // not redraw the list.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }
}
