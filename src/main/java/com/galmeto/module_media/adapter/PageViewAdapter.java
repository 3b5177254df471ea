/*
 * Feeds a ViewPager from a caller-owned list of ready-made views. instantiateItem moves each view
 * out of any old parent, wires its click to the listener with its position, and adds it to the
 * container. destroyItem leaves views in place. Because getItemPosition answers POSITION_NONE,
 * each setPages call makes the pager rebuild every page.
 */
package com.galmeto.module_media.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PageViewAdapter extends PagerAdapter {

    public List<View> pages;
    public OnItemClickListener listener;

    public List<View> getPages() {
        return pages;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPages(List<View> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (pages == null || pages.isEmpty()) {
            return container;
        }

        View view = pages.get(position);
        // A view may have only one parent, so it is detached first. Otherwise addView would throw
        // IllegalStateException for a view still held by an earlier container.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, view);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, View view);
    }
}
