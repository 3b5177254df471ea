/*
 * Binds the member-change popup layout to typed view references. The static bind method looks up
 * each required child view by ID under a given root, in a fixed order. If all are found, it wraps
 * them in an immutable holder whose getRoot returns the root as a BLConstraintLayout. The first
 * missing view stops the lookups, and its resource name goes into a NullPointerException. The
 * holder only stores references; it inflates nothing and attaches no listeners.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.commonres.widget.view.MaxHeightRecyclerView;
import com.galmeto.module_user.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;

public final class UserPopMemberChangeBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  @NonNull
  public final ImageView bgTopIv;

  @NonNull
  public final BLLinearLayout changeLl;

  @NonNull
  public final CustomButton memberChangeBtn;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final MaxHeightRecyclerView upgradeRv;

  @NonNull
  public final TextView userMemberName;

  @NonNull
  public final TextView userRemind;

  @NonNull
  public final TextView userRemindTitle;

  /**
   * Stores each reference exactly as passed. Callers normally get here through bind, which has
   * already checked that none of the child views is null.
   */
  public UserPopMemberChangeBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView bgTopIv, @NonNull BLLinearLayout changeLl,
      @NonNull CustomButton memberChangeBtn, @NonNull TextView moreTv,
      @NonNull MaxHeightRecyclerView upgradeRv, @NonNull TextView userMemberName,
      @NonNull TextView userRemind, @NonNull TextView userRemindTitle) {
    this.rootView = rootView;
    this.bgTopIv = bgTopIv;
    this.changeLl = changeLl;
    this.memberChangeBtn = memberChangeBtn;
    this.moreTv = moreTv;
    this.upgradeRv = upgradeRv;
    this.userMemberName = userMemberName;
    this.userRemind = userRemind;
    this.userRemindTitle = userRemindTitle;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPopMemberChangeBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so after a break it still names the
    // first one that was missing.
    int id;
    // Labeled block: any failed lookup breaks out past the return, skipping the remaining lookups
    // and reaching the throw below.
    missingId: {
      id = R.id.bg_top_iv;
      ImageView bgTopIv = rootView.findViewById(id);
      if (bgTopIv == null) {
        break missingId;
      }

      id = R.id.change_ll;
      BLLinearLayout changeLl = rootView.findViewById(id);
      if (changeLl == null) {
        break missingId;
      }

      id = R.id.member_change_btn;
      CustomButton memberChangeBtn = rootView.findViewById(id);
      if (memberChangeBtn == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = rootView.findViewById(id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.upgrade_rv;
      MaxHeightRecyclerView upgradeRv = rootView.findViewById(id);
      if (upgradeRv == null) {
        break missingId;
      }

      id = R.id.user_member_name;
      TextView userMemberName = rootView.findViewById(id);
      if (userMemberName == null) {
        break missingId;
      }

      id = R.id.user_remind;
      TextView userRemind = rootView.findViewById(id);
      if (userRemind == null) {
        break missingId;
      }

      id = R.id.user_remind_title;
      TextView userRemindTitle = rootView.findViewById(id);
      if (userRemindTitle == null) {
        break missingId;
      }

      // The cast requires the passed root to be a BLConstraintLayout; any other view type fails
      // here with a ClassCastException instead of the missing-view error.
      return new UserPopMemberChangeBinding((BLConstraintLayout) rootView, bgTopIv, changeLl,
          memberChangeBtn, moreTv, upgradeRv, userMemberName, userRemind, userRemindTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the absent view. For example, if only the more_tv lookup returns null, the message ends with
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
