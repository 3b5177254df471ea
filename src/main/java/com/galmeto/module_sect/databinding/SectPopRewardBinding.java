/*
 * Holds direct references to the views of a reward popup layout whose root is a
 * BLConstraintLayout. The static bind method looks up each child under a given root in a fixed
 * order. If all twelve are found, it builds the holder from them plus the cast root. Otherwise it
 * throws a NullPointerException naming the first id not found. The fields are final and are set
 * once in the constructor, so a holder never points at a different view later.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_sect.R;
import com.noober.background.view.BLConstraintLayout;

public final class SectPopRewardBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  @NonNull
  public final BLConstraintLayout bgTopIv;

  @NonNull
  public final ImageView pinRv;

  @NonNull
  public final LinearLayout popSectRewardLl;

  @NonNull
  public final ImageView sectIconMoney;

  @NonNull
  public final ImageView sectImageview2;

  @NonNull
  public final ImageView sectImageview3;

  @NonNull
  public final TextView sectPopTitle;

  @NonNull
  public final ImageView sectRewardBtn;

  @NonNull
  public final ImageView sectRewardIcon;

  @NonNull
  public final TextView sectTvMedal;

  @NonNull
  public final TextView sectTvMoney;

  @NonNull
  public final View sectView2;

  /**
   * Stores the views exactly as given and checks nothing, so only bind guarantees that every field
   * is non-null and comes from the same tree.
   */
  public SectPopRewardBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout bgTopIv, @NonNull ImageView pinRv,
      @NonNull LinearLayout popSectRewardLl, @NonNull ImageView sectIconMoney,
      @NonNull ImageView sectImageview2, @NonNull ImageView sectImageview3,
      @NonNull TextView sectPopTitle, @NonNull ImageView sectRewardBtn,
      @NonNull ImageView sectRewardIcon, @NonNull TextView sectTvMedal,
      @NonNull TextView sectTvMoney, @NonNull View sectView2) {
    this.rootView = rootView;
    this.bgTopIv = bgTopIv;
    this.pinRv = pinRv;
    this.popSectRewardLl = popSectRewardLl;
    this.sectIconMoney = sectIconMoney;
    this.sectImageview2 = sectImageview2;
    this.sectImageview3 = sectImageview3;
    this.sectPopTitle = sectPopTitle;
    this.sectRewardBtn = sectRewardBtn;
    this.sectRewardIcon = sectRewardIcon;
    this.sectTvMedal = sectTvMedal;
    this.sectTvMoney = sectTvMoney;
    this.sectView2 = sectView2;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    // Returns the same root the binding was built from, which is the view to attach to a window or
    // parent.
    return rootView;
  }

  /**
   * The rootView must itself be a BLConstraintLayout, because it is cast at the end. findViewById
   * searches the root and all of its descendants.
   */
  @NonNull
  public static SectPopRewardBinding bind(@NonNull View rootView) {
    // Looks up every child view; the id of the first missing one is reported.
    int id;
    // Each break leaves this block with id still holding the lookup that just failed, so the error
    // path after the block knows which view was absent without any extra variable.
    missingId: {
      id = R.id.bg_top_iv;
      BLConstraintLayout bgTopIv = rootView.findViewById(id);
      if (bgTopIv == null) {
        break missingId;
      }

      id = R.id.pin_rv;
      ImageView pinRv = rootView.findViewById(id);
      if (pinRv == null) {
        break missingId;
      }

      id = R.id.pop_sect_reward_ll;
      LinearLayout popSectRewardLl = rootView.findViewById(id);
      if (popSectRewardLl == null) {
        break missingId;
      }

      id = R.id.sect_icon_money;
      ImageView sectIconMoney = rootView.findViewById(id);
      if (sectIconMoney == null) {
        break missingId;
      }

      id = R.id.sect_imageview2;
      ImageView sectImageview2 = rootView.findViewById(id);
      if (sectImageview2 == null) {
        break missingId;
      }

      id = R.id.sect_imageview3;
      ImageView sectImageview3 = rootView.findViewById(id);
      if (sectImageview3 == null) {
        break missingId;
      }

      id = R.id.sect_pop_title;
      TextView sectPopTitle = rootView.findViewById(id);
      if (sectPopTitle == null) {
        break missingId;
      }

      id = R.id.sect_reward_btn;
      ImageView sectRewardBtn = rootView.findViewById(id);
      if (sectRewardBtn == null) {
        break missingId;
      }

      id = R.id.sect_reward_icon;
      ImageView sectRewardIcon = rootView.findViewById(id);
      if (sectRewardIcon == null) {
        break missingId;
      }

      id = R.id.sect_tv_medal;
      TextView sectTvMedal = rootView.findViewById(id);
      if (sectTvMedal == null) {
        break missingId;
      }

      id = R.id.sect_tv_money;
      TextView sectTvMoney = rootView.findViewById(id);
      if (sectTvMoney == null) {
        break missingId;
      }

      id = R.id.sect_view2;
      View sectView2 = rootView.findViewById(id);
      if (sectView2 == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root of another type raises
      // ClassCastException here instead of the missing-view error.
      return new SectPopRewardBinding((BLConstraintLayout) rootView, bgTopIv, pinRv,
          popSectRewardLl, sectIconMoney, sectImageview2, sectImageview3, sectPopTitle,
          sectRewardBtn, sectRewardIcon, sectTvMedal, sectTvMoney, sectView2);
    }
    // Turns the numeric id into its full resource name, such as a name ending in id/pin_rv when
    // pin_rv was the first view not found, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
