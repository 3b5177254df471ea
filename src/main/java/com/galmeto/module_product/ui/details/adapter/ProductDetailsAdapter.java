/*
 * Builds the product details page from a single list of GoodsDetailItem, with one item provider
 * for each kind of section: price, spec selection, service, imported, brand info, media title and
 * media image. getItemType returns an item's group id, and the adapter hands the row to the
 * provider registered for that type.
 */
package com.galmeto.module_product.ui.details.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import app.product.details.provider.BrandInfoProvider;
import app.product.details.provider.ImportedProvider;
import app.product.details.provider.MediaImageProvider;
import app.product.details.provider.MediaTitleProvider;
import app.product.details.provider.PriceProvider;
import app.product.details.provider.ServiceProvider;
import app.product.details.provider.SpecSelectProvider;
import app.product.entity.GoodsDetailItem;

import java.util.List;

public class ProductDetailsAdapter extends BaseProviderMultiAdapter<GoodsDetailItem> {
    public ProductDetailsAdapter() {
        addItemProvider(new PriceProvider());
        addItemProvider(new SpecSelectProvider());
        addItemProvider(new ServiceProvider());
        addItemProvider(new ImportedProvider());
        addItemProvider(new BrandInfoProvider());
        addItemProvider(new MediaTitleProvider());
        addItemProvider(new MediaImageProvider());
    }

    /**
     * 自行实现，Adapter 根据 type，返回对应 ItemViewType
     */
    @Override
    public int getItemType(List<? extends GoodsDetailItem> list, int position) {
        GoodsDetailItem item = getItem(position);
        // A missing item maps to type 0, so it goes to whichever provider is registered for type
        // 0.
        if (item == null) {
            return 0;
        }
        return item.getGroupId();
    }

}
