/*
 * Supplies a ViewPager with one page per fragment in a replaceable list, and swaps the whole set
 * through updateFragments.
 */
package com.galmeto.commonres.widget.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction

class VpAdapter(fm: FragmentManager, data: MutableList<Fragment>) :
    FragmentStatePagerAdapter(fm) {
    private var fragmentManager: FragmentManager
    /**
     * Holds the very list object the caller passed in, so the clear and addAll in updateFragments
     * also change the caller's list.
     */
    var fragments: MutableList<Fragment>

    init {
        fragmentManager = fm
        fragments = data
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // Forces every page to be recreated after notifyDataSetChanged()
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE


    fun updateFragments(fragmentList: List<Fragment>) {
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        for (f in fragments) ft.remove(f)
        ft.commit()
        // Runs the removal at once, so the old fragments are gone from the manager before the list
        // is refilled and the pager rebuilds its pages.
        fragmentManager.executePendingTransactions()
        fragments.clear()
        fragments.addAll(fragmentList)

        notifyDataSetChanged()
    }
}
