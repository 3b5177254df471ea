/*
 * View binding for a Toolbar; getRoot simply returns the public rootView field, which nothing here
 * assigns.
 */
package com.galmeto.kkcommon.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class KkTitleBarBinding implements ViewBinding {
  @NonNull
  public Toolbar rootView;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }
}
