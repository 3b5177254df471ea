/*
 * Serves a fixed fragment list to ViewPager2. The fragments list must be assigned before the pager
 * asks for its item count, or the lateinit access throws.
 */
package com.galmeto.module_product.ui.branddetail.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class BrandRecommendPagerAdapter : FragmentStateAdapter {

    lateinit var fragments: List<Fragment>

    constructor(fragment: Fragment) : super(fragment)

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance instead of creating a new fragment.
        return fragments[position]
    }
}
