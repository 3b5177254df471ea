package com.galmeto.module_user.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Three rows, each a RelativeLayout with a logo and a name, exposed as first, second and third
 * fields under one LinearLayout root.
 */
public final class InviteExpandLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  public ImageView firstLogo;

  @NonNull
  public TextView firstName;

  @NonNull
  public RelativeLayout firstRow;

  @NonNull
  public ImageView secondLogo;

  @NonNull
  public TextView secondName;

  @NonNull
  public RelativeLayout secondRow;

  @NonNull
  public ImageView thirdLogo;

  @NonNull
  public TextView thirdName;

  @NonNull
  public RelativeLayout thirdRow;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
