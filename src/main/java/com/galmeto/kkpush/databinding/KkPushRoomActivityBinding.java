/*
 * View binding for the activity's RelativeLayout root. getRoot returns the public rootView field
 * unchanged, so that field has to be set before use.
 */
package com.galmeto.kkpush.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkPushRoomActivityBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
