/*
 * Abstract binding for a postal item row. It keeps final references to two LinearLayouts and two
 * TextViews, all supplied by a subclass constructor, and leaves the binding logic to that
 * subclass.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPostalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final TextView orderPostalDetailTv;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvPostId;

  /**
   * Views are taken by position, so a caller must pass them in exactly this order; the last
   * parameter, tvPostid, is stored in tvPostId.
   */
  public ItemPostalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutTop, TextView orderPostalDetailTv, LinearLayout root, TextView tvPostid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTop = layoutTop;
    this.orderPostalDetailTv = orderPostalDetailTv;
    this.root = root;
    this.tvPostId = tvPostid;
  }
}
