/*
 * Keeps the LinearLayout root for view binding and returns it unchanged from getRoot, null if
 * rootView was never assigned.
 */
package com.galmeto.module_live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkAdministratorListLayoutBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
