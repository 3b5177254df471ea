/*
 * Feeds a list of fragments and optional page titles to a page adapter. Replacing the list through
 * setFragments first removes the old fragments from the manager in one committed transaction, then
 * swaps the list and notifies observers.
 */
package com.galmeto.commonbase.widget

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: ArrayList<String>?) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment>? = ArrayList()
    private var titles: ArrayList<String>? = null
    init {
        titles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    fun setFragments(fm: FragmentManager, fragments: List<Fragment>, mTitles: ArrayList<String>?) {
        titles = mTitles
        // On the call from init, fragments is still the empty list it was given above, so the
        // transaction removes nothing.
        if (this.fragments != null) {
            val ft = fm.beginTransaction()
            for (f in this.fragments!!) {
                ft.remove(f)
            }
            ft.commitAllowingStateLoss()
            // Runs the removals at once, so the old fragments are gone before notifyDataSetChanged
            // rebinds pages.
            fm.executePendingTransactions()
        }
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments!!.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no titles every page title is empty; a titles list shorter than the fragment list
        // throws for the higher positions.
        return if (titles != null) titles!![position] else ""
    }
}
