/*
 * Declares the two views and the bindable view-model slot shared by the list-fragment binding,
 * while an implementing subclass pulls the views out of the inflated tree and runs the rebind
 * cycle. The views are fixed in the constructor, and mViewModel stays null until a setter assigns
 * it.
 */
package com.galmeto.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.module_order.viewmodel.OrderListViewModel;

public abstract class OrderFragmentOrderListBinding extends ViewDataBinding {
  @NonNull
  public final AppRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  public OrderListViewModel mViewModel;

  public OrderFragmentOrderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppRefreshLayout refreshLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }
}
