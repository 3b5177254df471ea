/*
 * Abstract binding for the address list screen. It keeps the add button, the empty-state layout,
 * the RecyclerView and the included title bar binding as final fields, filled in from a subclass's
 * constructor.
 */
package com.galmeto.module_address.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;

public abstract class AddressManageActivityBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton addAddressBtn;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitlebarLayoutBinding titlebar;

  /**
   * After it is stored, the title bar is registered as a contained binding of this one.
   */
  public AddressManageActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton addAddressBtn, FrameLayout layoutBottom,
      LinearLayout layoutEmpty, RecyclerView recyclerView, TitlebarLayoutBinding titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAddressBtn = addAddressBtn;
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.titlebar = titlebar;
    setContainedBinding(this.titlebar);
  }
}
