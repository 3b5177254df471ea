/*
 * Minimal view binding whose getRoot returns the rootView field; nothing shown here inflates or
 * assigns it.
 */
package com.galmeto.meshow.push.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkEarlyEndPkLayoutBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
