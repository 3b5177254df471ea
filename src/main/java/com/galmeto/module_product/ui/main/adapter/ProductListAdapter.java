/*
 * Binds home-page goods items to a single item layout and supports load-more through
 * LoadMoreModule. convert fills the title, sell price, struck-through shop price, sales count,
 * image and an optional label for each item. The image URL is imagePrefix plus the item's image
 * path, so setImagePrefix must be called before rows bind.
 */
package com.galmeto.module_product.ui.main.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.module_product.R;

import app.image2.ImageLoader;
import app.res.AppUtils;
import app.util2.NumberFormatUtils;

import java.util.List;

/**
 * 首页商品列表
 */
public final class ProductListAdapter extends BaseQuickAdapter<GoodsInfoBean,BaseViewHolder> implements LoadMoreModule{

    /**
     * Left unset by the constructor; assigned only through setImagePrefix.
     */
    public String imagePrefix;


    public ProductListAdapter( @LayoutRes int layoutResId, @NonNull List<GoodsInfoBean> dataBean) {
        super(layoutResId, dataBean);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull GoodsInfoBean item) {

        TextView goodsTitleView = holder.itemView.findViewById(R.id.goods_title_tv);
        goodsTitleView.setText(item.getGoodsName());
        TextView goodsPriceView = holder.itemView.findViewById(R.id.goods_price_tv);
        // Sell and shop prices both go through formatMoneyTrimmed before display.
        goodsPriceView.setText(NumberFormatUtils.formatMoneyTrimmed(item.getSellPrice()));
        ImageView imageView = holder.getView(R.id.goods_imageview);
        ImageLoader.loadImage(imageView, imagePrefix + item.getGoodsImgUrl());

        TextView deletePriceView = holder.itemView.findViewById(R.id.delete_price_tv);
        // Strike-through marks the shop price as the original price. The flag is added to the
        // paint's existing flags.
        deletePriceView.setPaintFlags(deletePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        deletePriceView.setText(getContext().getString(R.string.product_price_fake, NumberFormatUtils.formatMoneyTrimmed(item.getShopPrice())));

        TextView management = holder.itemView.findViewById(R.id.goods_sell_num_tv);
        // The sales count is turned into a string and inserted into the product_price_count
        // template.
        management.setText(getContext().getString(R.string.product_price_count, String.valueOf(item.getSalesCount())));

        TextView freeOrderView = holder.itemView.findViewById(R.id.free_order_tv);
        // Only the first label's name is shown. The view is hidden when the list is null or empty
        // and set visible otherwise, so a reused holder always shows the right state.
        if (item.getLabelList() != null && !item.getLabelList().isEmpty()) {
            freeOrderView.setText(item.getLabelList().get(0).getLabelName());
            freeOrderView.setVisibility(View.VISIBLE);
        } else {
            freeOrderView.setVisibility(View.GONE);
        }

    }

    public final void setImagePrefix(@NonNull String imgPrefix) {

        this.imagePrefix = imgPrefix;
    }


}
