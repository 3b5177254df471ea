/*
 * Serves ViewPager2 pages from the fragments list, which is lateinit and must be assigned before
 * the pager asks for its count.
 */
package com.galmeto.module_product.ui.main.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainRecommendPagerAdapter : FragmentStateAdapter {

    lateinit var fragments: MutableList<out Fragment>

    constructor(fragment: Fragment) : super(fragment)

    /**
     * Returns the stored instance instead of building a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
    override fun getItemCount(): Int {
        return fragments.size
    }

}
