/*
 * Serves the home recommend pages to a ViewPager2 from a list of prebuilt fragments:
 * createFragment returns the fragment at the requested index, and getItemCount is the list's size.
 */
package com.galmeto.module_product.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galmeto.module_product.ui.main.fragment.FeedsFragment;

import java.util.List;

/**
 * 首页推荐页面
 */
public final class RecommendPagerAdapter extends FragmentStateAdapter {

    public List<? extends Fragment> fragments;

    public RecommendPagerAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull List<? extends Fragment> fragmentList) {
        super(fragmentActivity);
        fragments = fragmentList;
    }


    @NonNull
    @Override
    public Fragment createFragment(int i) {
        return fragments.get(i);
    }


    /**
     * Replaces the list that createFragment and getItemCount read from.
     */
    public final void setFragments(@NonNull List<FeedsFragment> m_fragments) {
        fragments = m_fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
