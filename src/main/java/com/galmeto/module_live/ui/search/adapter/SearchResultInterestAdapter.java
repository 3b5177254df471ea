/*
 * Adapter that uses the hot-item row layout and shows comment tags.
 */
package com.galmeto.module_live.ui.search.adapter;

import android.content.Context;

import com.galmeto.module_live.R;

public class SearchResultInterestAdapter extends SearchResultBaseAdapter {

    public SearchResultInterestAdapter(Context cxt) {
        super(cxt);
        // Set in the constructor so it holds before any row is inflated.
        showComments = true;
    }



    @Override
    public int getItemLayoutId() {
        return R.layout.kk_meshow_search_item_hot;
    }
}
