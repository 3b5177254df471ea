/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter. The count and the item
 * lookup both tolerate a null or empty list, and every page title is blank.
 */
package com.galmeto.commonres.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NestedPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public NestedPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // A NullPointerException thrown while the base class finishes its update is printed and
        // swallowed rather than propagated.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // A null or empty list yields null; otherwise the index goes straight to get, so an
        // out-of-range i throws.
        return fragments != null && fragments.size() != 0 ? fragments.get(i) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
