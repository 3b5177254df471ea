/*
 * Fills a sectioned list of category details. Header rows show a detail's name, and normal rows
 * load its icon with 4 dp rounded corners and show its name. The icon URL is imageBaseUrl followed
 * by the detail's icon path, so setImageBaseUrl must be called before rows bind.
 */
package com.galmeto.module_product.ui.category.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.main.RecommendDetailResponse;

import app.image2.ImageLoader;
import app.res.AppUtils;

import java.util.List;

public class RightCategoryAdapter extends BaseSectionQuickAdapter<RecommendDetailResponse.Detail, BaseViewHolder> {

    public String imageBaseUrl;

    /**
     * layoutResId goes to the superclass as the section header layout, and i becomes the layout
     * for normal rows.
     */
    public RightCategoryAdapter(int i, int layoutResId,  List<RecommendDetailResponse.Detail> data) {
        super(layoutResId, data);
        setNormalLayout(i);

    }

    @Override
    public void convert(BaseViewHolder helper, RecommendDetailResponse.Detail item) {
        ImageLoader.loadRoundedImage(((ImageView) helper.getView(R.id.iv_goods_icon)),imageBaseUrl+item.getDetailIcon(),AppUtils.dpToPx(4.0F));
        helper.setText(R.id.tv_brand_name, item.getDetailName());

    }

    @Override
    public void convertHeader(BaseViewHolder helper, RecommendDetailResponse.Detail item) {
        helper.setText(R.id.tv_letter, item.getDetailName());

    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }
}
