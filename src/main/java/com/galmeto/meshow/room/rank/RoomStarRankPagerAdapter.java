/*
 * Serves a fixed ArrayList of ready-made page views and their titles to a ViewPager. Each page
 * view doubles as its own page key: it is added on instantiate, removed on destroy and matched by
 * identity.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class RoomStarRankPagerAdapter extends PagerAdapter {
    public String[] titles;
    public ArrayList<View> pages;

    public RoomStarRankPagerAdapter(String[] titles, ArrayList<View> list){
        this.titles = titles;
        this.pages = list;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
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
        // Titles are indexed by the same position as pages, so both must line up in order and
        // length.
        return titles[position];
    }


}
