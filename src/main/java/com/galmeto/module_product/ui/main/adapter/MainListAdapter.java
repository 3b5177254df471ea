/*
 * Drives the home list by registering four item providers and choosing a provider for each row
 * from the item's own type. The recommend provider is kept in a field so refreshRecommend can
 * still reach it after construction.
 */
package com.galmeto.module_product.ui.main.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.galmeto.module_product.ui.main.adapter.provider.RecommendProvider;

import app.core.product.ui.main.adapter.provider.BannerItemProvider;
import app.core.product.ui.main.adapter.provider.EntranceItemProvider;
import app.core.product.ui.main.adapter.provider.TopLineItemProvider;
import app.core.product.ui.main.bean.MainListItem;

import java.util.List;

/**
 * 首页多样列表
 */
public final class MainListAdapter extends BaseProviderMultiAdapter<MainListItem> {

    public RecommendProvider recommendProvider;

    public MainListAdapter(AppCompatActivity activity) {
        // Passes no initial data; rows are supplied to the adapter later.
        super(null);
        recommendProvider = new RecommendProvider(activity);
        addItemProvider(new BannerItemProvider());
        addItemProvider(new TopLineItemProvider());
        addItemProvider(new EntranceItemProvider());
        addItemProvider(recommendProvider);
    }

    /**
     * Forwards to the same RecommendProvider instance that was registered in the constructor.
     */
    public final void refreshRecommend() {
        recommendProvider.refresh();
    }

    @Override
    public int getItemType(List<? extends MainListItem> data, int position) {
        MainListItem item = getItem(position);
        // A position with no item maps to type 0.
        return item != null ? item.getItemType() : 0;
    }
}
