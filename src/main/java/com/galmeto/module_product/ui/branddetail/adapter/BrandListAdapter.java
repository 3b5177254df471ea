package com.galmeto.module_product.ui.branddetail.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.galmeto.module_product.ui.branddetail.adapter.provider.BrandRecommendProvider;

import lib.core.product.ui.brand.adapter.provider.BrandContentProvider;
import lib.core.product.ui.brand.adapter.provider.BrandHeaderProvider;
import lib.core.product.ui.model.brand.BrandItem;

import java.util.List;

/**
 * Multi-type list for the brand page that assigns each BrandItem to a provider by its type:
 * header, content or recommend.
 */
public final class BrandListAdapter extends BaseProviderMultiAdapter<BrandItem> {
    public BrandRecommendProvider recommendProvider;

    public BrandListAdapter(AppCompatActivity appCompatActivity) {
        // Starts with no data; items arrive later through the base adapter's data setters.
        super(null);
        recommendProvider = new BrandRecommendProvider(appCompatActivity);
        addItemProvider(new BrandHeaderProvider());
        addItemProvider(new BrandContentProvider());
        // Only the recommend provider is kept in a field, because refresh is passed on to it.
        addItemProvider(recommendProvider);
    }

    @Override
    public int getItemType(List<? extends BrandItem> list, int position) {
        BrandItem item = getItem(position);
        // A missing item maps to type 0.
        return item != null ? item.getType() : 0;
    }

    public final void refresh() {
        // Reloads only the recommend section; the header and content items are left unchanged.
        recommendProvider.refresh();
    }
}
