/*
 * Holds the error-status layout's LinearLayout root in a public field and returns it as the
 * ViewBinding root.
 */
package com.galmeto.commonres.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMultipleStatusErrorBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
