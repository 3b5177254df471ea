/*
 * A view binding with a PercentRelativeLayout root; getRoot returns the public rootView field,
 * holding whatever a caller last stored there.
 */
package com.galmeto.commonres.databinding;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;

public final class CommonSharePayPopBinding implements ViewBinding {
  @NonNull
  public PercentRelativeLayout rootView;

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }
}
