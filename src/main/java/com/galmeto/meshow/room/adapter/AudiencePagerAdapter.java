/*
 * Serves a fixed list of ready-made page views to a ViewPager, with matching tab titles, instead
 * of building pages on demand. The stored view itself is the page key: instantiateItem attaches it
 * and returns it, isViewFromObject matches by identity, and destroyItem detaches it, so each view
 * is reused across swipes.
 */
package com.galmeto.meshow.room.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AudiencePagerAdapter extends PagerAdapter {
    public List<View> views;
    public List<String> titles;

    public AudiencePagerAdapter() {
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so a pager that is already bound needs that call
     * after the lists change.
     */
    public void setViews(List<View> mViews) {
        this.views = mViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        //在这里添加视图到container中
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        //view是一个视图，object是instantiateItem方法返回的视图
        return view == object;
    }

}
