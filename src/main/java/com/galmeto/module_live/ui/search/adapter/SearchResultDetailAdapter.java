/*
 * Adapter for the keyword detail list; it uses the base row layout and appends pages of results.
 */
package com.galmeto.module_live.ui.search.adapter;

import android.content.Context;

import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public class SearchResultDetailAdapter extends SearchResultBaseAdapter {

    public SearchResultDetailAdapter(Context cxt) {
        super(cxt);
    }

    /**
     * Appends one page; a null or empty list changes nothing and skips the refresh.
     */
    public void addItems(ArrayList<SearchInterestBean> list) {
        if (list == null || list.size() == 0) return;
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId() {
        return 0;
    }
}
