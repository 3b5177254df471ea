/*
 * Abstract holder for an edit screen: a text field, the TextView next to it, a detail container
 * and a nested title bar binding, all fixed when the object is built. A bindable view-model slot
 * is filled in later by the implementing subclass.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_sect.viewmodel.SectEditViewModel;
import com.noober.background.view.BLRelativeLayout;

public abstract class SectActivityChangeNoticeBinding extends ViewDataBinding {
  @NonNull
  public final EditText descEdit;

  @NonNull
  public final BLRelativeLayout detailLayout;

  /**
   * A nested binding rather than a view; it stands for an included layout whose root sits inside
   * this screen.
   */
  @NonNull
  public final TitlebarLayoutBinding titlebar;

  @NonNull
  public final TextView descCount;

  @Bindable
  public SectEditViewModel viewModel;

  public SectActivityChangeNoticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText descEdit, BLRelativeLayout detailLayout,
      TitlebarLayoutBinding titlebar, TextView descCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descEdit = descEdit;
    this.detailLayout = detailLayout;
    this.titlebar = titlebar;
    this.descCount = descCount;
  }
}
