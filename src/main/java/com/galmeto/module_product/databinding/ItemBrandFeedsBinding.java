/*
 * View binding for a ConstraintLayout-rooted layout holding a tab LinearLayout, a
 * MainScrollViewPager and a MagicIndicator. The static bind method looks up each child by ID under
 * the given root. It then either returns a binding holding all three, with the root cast to
 * ConstraintLayout, or throws when one is absent. The constructor sets each field once, and all of
 * them are final.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_product.R;
import com.galmeto.module_product.ui.main.widget.recyclerview.MainScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ItemBrandFeedsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final MainScrollViewPager viewPager;

  @NonNull
  public final MagicIndicator indicator;

  public ItemBrandFeedsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout tabLayout,
      @NonNull MainScrollViewPager viewPager, @NonNull MagicIndicator indicator) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrandFeedsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its ID in id before searching, so a break leaves id naming
    // the first view not found, and only a complete set reaches the return.
    missingId: {
      id = R.id.main_feeds_tablayout;
      LinearLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.main_feeds_view_pager;
      MainScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_recommend;
      MagicIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemBrandFeedsBinding((ConstraintLayout) rootView, tabLayout, viewPager,
          indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
