/*
 * Abstract data binding for the address management screen. It holds the add button, bottom bar,
 * empty-state layout, list and the included title bar binding, plus a bindable
 * AddressManageViewModel. The constructor stores the views that AddressManageActivityBindingImpl
 * casts out of its mapped array.
 */
package com.galmeto.lib_address.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.lib_address.viewmodel.AddressManageViewModel;

public abstract class AddressManageActivityBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton btnAddAddress;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitlebarLayoutBinding titlebar;

  /**
   * Assigned by the subclass's setViewModel.
   */
  @Bindable
  public AddressManageViewModel mViewModel;

  /**
   * The argument order must match the subclass's casts, where btnAddAddress comes from slot 3 and
   * layoutBottom from slot 2.
   */
  public AddressManageActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton btnAddAddress, FrameLayout layoutBottom, LinearLayout layoutEmpty,
      RecyclerView recyclerView, TitlebarLayoutBinding titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddAddress = btnAddAddress;
    this.layoutBottom = layoutBottom;
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.titlebar = titlebar;
  }
}
