/*
 * Binding for a ConstraintLayout-rooted feed section with two ImageViews, a tab LinearLayout, a
 * MainScrollViewPager and a MagicIndicator. The static bind method walks their IDs in order, and a
 * break out of the labeled block guards each lookup. The result is either a binding with all five
 * final fields set or a NullPointerException naming the first absent view. getRoot returns the
 * same root that was passed to the constructor.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_product.R;
import com.galmeto.module_product.ui.main.widget.recyclerview.MainScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ItemMainFeedsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTabMore;

  @NonNull
  public final LinearLayout mainFeedsTabLayout;

  @NonNull
  public final MainScrollViewPager mainFeedsViewPager;

  @NonNull
  public final ImageView productFeedTitle;

  @NonNull
  public final MagicIndicator tabRecommend;

  public ItemMainFeedsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTabMore,
      @NonNull LinearLayout mainFeedsTabLayout, @NonNull MainScrollViewPager mainFeedsViewPager,
      @NonNull ImageView productFeedTitle, @NonNull MagicIndicator tabRecommend) {
    this.rootView = rootView;
    this.ivTabMore = ivTabMore;
    this.mainFeedsTabLayout = mainFeedsTabLayout;
    this.mainFeedsViewPager = mainFeedsViewPager;
    this.productFeedTitle = productFeedTitle;
    this.tabRecommend = tabRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainFeedsBinding bind(@NonNull View rootView) {
    int id;
    // Example: if iv_tab_more and main_feeds_tablayout resolve but main_feeds_view_pager does not,
    // id equals R.id.main_feeds_view_pager at the break, and product_feed_title and tab_recommend
    // are never looked up.
    missingId: {
      id = R.id.iv_tab_more;
      ImageView ivTabMore = rootView.findViewById(id);
      if (ivTabMore == null) {
        break missingId;
      }

      id = R.id.main_feeds_tablayout;
      LinearLayout mainFeedsTabLayout = rootView.findViewById(id);
      if (mainFeedsTabLayout == null) {
        break missingId;
      }

      id = R.id.main_feeds_view_pager;
      MainScrollViewPager mainFeedsViewPager = rootView.findViewById(id);
      if (mainFeedsViewPager == null) {
        break missingId;
      }

      id = R.id.product_feed_title;
      ImageView productFeedTitle = rootView.findViewById(id);
      if (productFeedTitle == null) {
        break missingId;
      }

      id = R.id.tab_recommend;
      MagicIndicator tabRecommend = rootView.findViewById(id);
      if (tabRecommend == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root is cast to
      // ConstraintLayout, which throws ClassCastException for any other type.
      return new ItemMainFeedsBinding((ConstraintLayout) rootView, ivTabMore, mainFeedsTabLayout,
          mainFeedsViewPager, productFeedTitle, tabRecommend);
    }
    // The message uses the resource's full name rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
