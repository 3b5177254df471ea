/*
 * Binding for a LinearLayout-rooted menu item with six children: two CircleImageViews, two
 * TextViews, a RelativeLayout and a plain View. bind finds each by ID in a fixed order and
 * constructs the binding only when all are present. Otherwise it throws a NullPointerException
 * that names the first missing ID. The constructor stores every reference in a final field, and
 * getRoot returns the root.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.module_product.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleImageView itemMenuIcon;

  @NonNull
  public final TextView itemMenuTitle;

  @NonNull
  public final CircleImageView itemMoreIcon;

  @NonNull
  public final RelativeLayout rlMore;

  @NonNull
  public final TextView tvBrandCount;

  @NonNull
  public final View vView;

  public ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView itemMenuIcon,
      @NonNull TextView itemMenuTitle, @NonNull CircleImageView itemMoreIcon,
      @NonNull RelativeLayout rlMore, @NonNull TextView tvBrandCount, @NonNull View vView) {
    this.rootView = rootView;
    this.itemMenuIcon = itemMenuIcon;
    this.itemMenuTitle = itemMenuTitle;
    this.itemMoreIcon = itemMoreIcon;
    this.rlMore = rlMore;
    this.tvBrandCount = tvBrandCount;
    this.vView = vView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report the ID that broke out.
    // Example: if only rl_more is missing, three lookups succeed, id is R.id.rl_more at the break,
    // and tv_brand_count and v_view are skipped.
    missingId: {
      id = R.id.item_menu_icon;
      CircleImageView itemMenuIcon = rootView.findViewById(id);
      if (itemMenuIcon == null) {
        break missingId;
      }

      id = R.id.item_menu_title;
      TextView itemMenuTitle = rootView.findViewById(id);
      if (itemMenuTitle == null) {
        break missingId;
      }

      id = R.id.item_more_icon;
      CircleImageView itemMoreIcon = rootView.findViewById(id);
      if (itemMoreIcon == null) {
        break missingId;
      }

      id = R.id.rl_more;
      RelativeLayout rlMore = rootView.findViewById(id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.tv_brand_count;
      TextView tvBrandCount = rootView.findViewById(id);
      if (tvBrandCount == null) {
        break missingId;
      }

      id = R.id.v_view;
      // Bound as a plain View, so a view of any type with this ID is accepted.
      View vView = rootView.findViewById(id);
      if (vView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the root is another
      // type.
      return new ItemMenuBinding((LinearLayout) rootView, itemMenuIcon, itemMenuTitle, itemMoreIcon,
          rlMore, tvBrandCount, vView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
