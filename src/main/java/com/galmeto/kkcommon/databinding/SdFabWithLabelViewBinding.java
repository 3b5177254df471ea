/*
 * View binding for a plain View; getRoot simply returns the public rootView field, which nothing
 * here assigns.
 */
package com.galmeto.kkcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SdFabWithLabelViewBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
