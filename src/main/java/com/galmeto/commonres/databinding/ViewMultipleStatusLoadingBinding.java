/*
 * Holds the loading-status layout's RelativeLayout root in a public field, returned unchanged by
 * getRoot for the ViewBinding contract.
 */
package com.galmeto.commonres.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMultipleStatusLoadingBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
