/*
 * Abstract holder for a layout whose only named view is a RecyclerView, plus a bindable view-model
 * slot that the implementing subclass fills in.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_sect.viewmodel.SectIncomeViewModel;

public abstract class FragemntSectIncomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled through the subclass's setViewModel; stays null until that call.
   */
  @Bindable
  public SectIncomeViewModel viewModel;

  public FragemntSectIncomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
