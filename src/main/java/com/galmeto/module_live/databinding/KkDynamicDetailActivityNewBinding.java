/*
 * Binding whose root is a KeyboardLayout; getRoot returns the public rootView field unchanged,
 * null until someone assigns it.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.KeyboardLayout;

public final class KkDynamicDetailActivityNewBinding implements ViewBinding {

  @NonNull
  public KeyboardLayout rootView;

  @Override
  @NonNull
  public KeyboardLayout getRoot() {
    return rootView;
  }
}
