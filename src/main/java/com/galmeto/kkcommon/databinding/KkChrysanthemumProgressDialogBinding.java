/*
 * Binds a layout whose root is a BLRelativeLayout from the background view library; getRoot
 * returns the public rootView field, never assigned here.
 */
package com.galmeto.kkcommon.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;

public final class KkChrysanthemumProgressDialogBinding implements ViewBinding {
  @NonNull
  public BLRelativeLayout rootView;

  @Override
  @NonNull
  public BLRelativeLayout getRoot() {
    return rootView;
  }
}
