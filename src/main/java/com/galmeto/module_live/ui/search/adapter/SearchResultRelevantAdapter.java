/*
 * Adapter that keeps every base default: the base row layout and no comment tags.
 */
package com.galmeto.module_live.ui.search.adapter;

import android.content.Context;

public class SearchResultRelevantAdapter extends SearchResultBaseAdapter {

    public SearchResultRelevantAdapter(Context cxt) {
        super(cxt);
    }



    @Override
    public int getItemLayoutId() {
        return 0;
    }
}
