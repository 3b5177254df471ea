/*
 * View binding wrapping only a LinearLayout root that callers assign; getRoot hands back that same
 * field.
 */
package com.galmeto.push.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpsdkAppDlProgressDialogBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
