/*
 * Banner adapter that shows each URL string in its list as a circular poster. onCreateHolder
 * inflates one pin-top item per page, and onBindView loads that page's URL into the poster with
 * Glide, using the stored context. refreshData replaces the list contents and redraws.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galmeto.meshow.room.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerPinTopImageAdapter<T> extends BannerAdapter<String, BannerPinTopImageHolder> {
    public Context context;

    public BannerPinTopImageAdapter(Context context, List<String> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerPinTopImageHolder holder, String data, int position, int size) {
        Glide.with(context).load(data).into(holder.poster);
    }

    @Override
    public BannerPinTopImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerPinTopImageHolder(BannerUtils.getView(parent, R.layout.kk_pin_top_item));
    }

    /**
     * Clears the adapter's list and copies the new items into it, then notifies the adapter so
     * every page is rebound; a null argument throws at addAll.
     */
    public void refreshData(List<String> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        this.notifyDataSetChanged();
    }
}
