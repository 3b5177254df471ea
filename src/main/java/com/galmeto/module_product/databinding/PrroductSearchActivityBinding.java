/*
 * Declares the data-binding base for the search screen layout. It holds the SearchLayout view and
 * a bindable SearchViewModel, and it passes the binding component, root view and observed-field
 * count on to ViewDataBinding.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_product.view.searchbox.library.widget.SearchLayout;
import com.galmeto.module_product.viewmodel.search.SearchViewModel;

public abstract class PrroductSearchActivityBinding extends ViewDataBinding {
  @NonNull
  public final SearchLayout searchLayout;

  @Bindable
  public SearchViewModel mViewModel;

  public PrroductSearchActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SearchLayout searchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchLayout = searchLayout;
  }
}
