/*
 * Pages through a list of ready-made views supplied by the caller, one per position, and reports
 * taps with the page index. setItems replaces the list. Because getItemPosition always answers
 * POSITION_NONE, the ViewPager drops and re-creates every page after each change.
 */
package com.galmeto.lib_media.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

/**
 * 媒体预览 adapter
 */
public class PageViewAdapter extends PagerAdapter {

    public List<View> items;

    public List<View> getItems() {
        return items;
    }

    public interface OnPageClickListener {
        void onItemClick(int position, View view);
    }

    public OnPageClickListener itemClickListener;

    public void setOnItemClickListener(OnPageClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<View> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (items != null && !items.isEmpty()) {
            View view = items.get(position);
            // A view can have only one parent, so it is detached from any earlier container first;
            // addView would otherwise throw.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            // The listener is set again on each instantiation and captures this position, which is
            // the index onItemClick reports.
            view.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onItemClick(position, view, v)));
            container.addView(view);
            return view;
        }
        // With no items, getCount is 0, so this branch only returns the container as a fallback
        // object.
        return container;
    }

    private void onItemClick(int position, View view, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, view);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are matched by the view itself, the same object that instantiateItem returns.
        return view == o;
    }


}
