/*
 * A view binding with a LinearLayout root; getRoot hands back the public rootView field exactly as
 * a caller last assigned it.
 */
package com.galmeto.commonres.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCustomConfirmWithTitlePopBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
