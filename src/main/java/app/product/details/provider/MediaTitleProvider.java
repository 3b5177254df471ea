/*
 * Supplies the layout for view type 6 of the product-detail list; convert binds nothing, so the
 * row shows only what its layout defines.
 */
package app.product.details.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_product.R;

import app.product.entity.GoodsDetailItem;

public class MediaTitleProvider extends BaseItemProvider<GoodsDetailItem> {
    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_item_details_media_title;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDetailItem item) {

    }
}
