/*
 * Collects the views of a three-row layout under a LinearLayout root; each row is a RelativeLayout
 * holding a logo ImageView and a name TextView. bind fills the public fields by id lookups, and
 * getRoot returns the root field.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import com.galmeto.module_user.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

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

  /** Looks up the three rows of invite_expand_layout under the given root. */
  @NonNull
  public static InviteExpandLayoutBinding bind(@NonNull View rootView) {
    // Lookups are not checked, so a view missing from the tree leaves its field null and no
    // exception is raised here.
    InviteExpandLayoutBinding binding = new InviteExpandLayoutBinding();
    // findViewById also matches the view it is called on, so the root itself may carry
    // invite_expand_root. A match that is not a LinearLayout throws ClassCastException.
    binding.rootView = (LinearLayout) rootView.findViewById(R.id.invite_expand_root);
    binding.firstRow = rootView.findViewById(R.id.first_row);
    binding.firstLogo = rootView.findViewById(R.id.first_logo);
    binding.firstName = rootView.findViewById(R.id.first_name);
    binding.secondRow = rootView.findViewById(R.id.second_row);
    binding.secondLogo = rootView.findViewById(R.id.second_logo);
    binding.secondName = rootView.findViewById(R.id.second_name);
    binding.thirdRow = rootView.findViewById(R.id.third_row);
    binding.thirdLogo = rootView.findViewById(R.id.third_logo);
    binding.thirdName = rootView.findViewById(R.id.third_name);
    return binding;
  }
}
