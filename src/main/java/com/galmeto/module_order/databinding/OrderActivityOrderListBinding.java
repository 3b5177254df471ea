/*
 * Abstract binding for the order list screen. It holds a tab indicator, a nested title bar binding
 * and a ViewPager, all passed through the constructor. It also has a bindable list view model
 * field.
 */
package com.galmeto.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_order.viewmodel.OrderListViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class OrderActivityOrderListBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator tabOrder;

  @NonNull
  public final TitlebarLayoutBinding titlebar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Not set by the constructor; it stays null until a subclass setter assigns it.
   */
  @Bindable
  public OrderListViewModel mViewModel;

  public OrderActivityOrderListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MagicIndicator tabOrder, TitlebarLayoutBinding titlebar,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabOrder = tabOrder;
    this.titlebar = titlebar;
    this.viewPager = viewPager;
  }
}
