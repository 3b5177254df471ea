/*
 * Implements ViewBinding with a LinearLayout root; getRoot returns the public rootView field,
 * which nothing here initializes.
 */
package com.galmeto.module_live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkItemMyPeopleBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
