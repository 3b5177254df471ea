/*
 * Serves a fixed list of ready-made page views to a ViewPager, with optional tab titles.
 * instantiateItem adds the page view itself to the container and returns it as the page key, and
 * destroyItem removes the same view.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class RoomRankViewPagerAdapter extends PagerAdapter {
    public List<View> pages;
    public String[] titles;

    public RoomRankViewPagerAdapter(List<View> pages){
        this.pages = pages;
    }

    public RoomRankViewPagerAdapter(List<View> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key is the page view itself, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles by position, so the array must exist and match pages in length and order.
        return titles[position];
    }
}
