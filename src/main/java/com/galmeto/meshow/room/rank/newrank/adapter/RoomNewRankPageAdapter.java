/*
 * Serves prebuilt FansRankPage content views as pager pages and builds tab titles, adding a count
 * string only to the title at selectedIndex. setTitles and setPageViews must be called before the
 * pager uses it. updateTitle stores per-tab counts and redraws a tab if it is selected.
 */
package com.galmeto.meshow.room.rank.newrank.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galmeto.kkcommon.widget.tablayout.CommonTabLayout;

import room.rank.newrank.FansRankPage;

import java.util.List;

public class RoomNewRankPageAdapter extends PagerAdapter {
    public int selectedIndex = 0;
    public String[] titles;
    public CommonTabLayout tabLayout;
    /**
     * One count per tab, so at most three tabs can carry counts.
     */
    public String[] tabCounts = {"", "", ""};
    public List<FansRankPage> pageViews;

    /**
     * pos is 1-based: updateTitle("12", 2) writes tabCounts[1] and, if tab 1 is selected, redraws
     * it through getPageTitle.
     */
    public void updateTitle(String title, int pos) {
        if (titles.length >= pos) {
            tabCounts[pos - 1] = title;
            if (tabLayout != null && tabLayout.getTabAt(pos - 1).isSelected()) {
                tabLayout.getTabAt(pos - 1).setText(getPageTitle(pos - 1));
            }
        }
    }

    public void setTabLayout(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }


    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setPageViews(List<FansRankPage> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position).getContentView());
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With selectedIndex 1, titles {"A","B"} and tabCounts[1] "12", position 1 reads "B 12"
        // and position 0 reads "A".
        return position == selectedIndex ? titles[position] + " " + tabCounts[position] : titles[position];
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * The content view itself is the page key. That is why isViewFromObject compares identity and
     * destroyItem removes that same view.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rankView = pageViews.get(position).getContentView();
        container.addView(rankView);
        return rankView;
    }
}
