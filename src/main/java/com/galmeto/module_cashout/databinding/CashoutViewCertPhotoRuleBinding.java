/*
 * Exposes the linear layout as the root of the certificate photo rule view through ViewBinding;
 * getRoot simply returns the public rootView field.
 */
package com.galmeto.module_cashout.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CashoutViewCertPhotoRuleBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
