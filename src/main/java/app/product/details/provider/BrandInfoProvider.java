/*
 * Binds the brand row of the product-detail list, view type 5, filling in the brand logo, the
 * brand name and its goods count from item.brand.
 */
package app.product.details.provider;

import android.widget.ImageView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.BrandInfoBean;

import app.image2.ImageLoader;
import app.product.entity.GoodsDetailItem;

public class BrandInfoProvider extends BaseItemProvider<GoodsDetailItem> {
    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item_details_brand_page;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailItem item) {
        BrandInfoBean data = item.brand;
        // With no brand the row is left unbound, so a recycled view keeps whatever the previous
        // row put there.
        if (data == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.brand_info_image);
        ImageLoader.loadImage(imageView, data.getLogoUrl());
        helper.setText(R.id.brand_info_name, data.getBrandName());
        // The count is converted to a String before it fills the product_brand_count resource.
        helper.setText(R.id.brand_info_count, context.getString(R.string.product_brand_count, String.valueOf(data.getGoodCount())));
    }

}
