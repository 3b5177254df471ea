/*
 * Holds the two TextViews of the post-info item, both set once by the constructor; the int passed
 * on to ViewDataBinding is how many observable fields the binding tracks.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OrderPostInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPostInfo;

  @NonNull
  public final TextView tvTime;

  public OrderPostInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvPostInfo, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPostInfo = tvPostInfo;
    this.tvTime = tvTime;
  }
}
