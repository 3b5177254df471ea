/*
 * Abstract holder for a screen with a button, an image, a container layout and a nested title bar
 * binding, each final and fixed at construction. It also has a bindable view-model slot of the
 * same edit type the notice screen uses.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_sect.viewmodel.SectEditViewModel;
import com.noober.background.view.BLRelativeLayout;

public abstract class SectActivityWechatBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton customButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final BLRelativeLayout layout;

  /**
   * A nested binding, not a view: it holds the included title bar layout inside this screen.
   */
  @NonNull
  public final TitlebarLayoutBinding titlebar;

  @Bindable
  public SectEditViewModel viewModel;

  public SectActivityWechatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton customButton, ImageView imageView, BLRelativeLayout layout,
      TitlebarLayoutBinding titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customButton = customButton;
    this.imageView = imageView;
    this.layout = layout;
    this.titlebar = titlebar;
  }
}
