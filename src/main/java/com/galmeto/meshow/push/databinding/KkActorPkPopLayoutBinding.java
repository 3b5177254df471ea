/*
 * Binds a LinearLayout-rooted layout to its four child views for view binding. bind looks each
 * child up by resource id and passes them, with the root cast to LinearLayout, to the constructor;
 * the final fields then give direct typed access, and getRoot returns the root.
 */
package com.galmeto.meshow.push.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.push.R;

@SuppressWarnings("all")
public final class KkActorPkPopLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout pkInviteBtn;

  @NonNull
  public final TextView pkInviteName;

  @NonNull
  public final LinearLayout pkOfficialCancel;

  @NonNull
  public final RelativeLayout randomMatchBtn;

  public KkActorPkPopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout pkInviteBtn, @NonNull TextView pkInviteName,
      @NonNull LinearLayout pkOfficialCancel, @NonNull RelativeLayout randomMatchBtn) {
    this.rootView = rootView;
    this.pkInviteBtn = pkInviteBtn;
    this.pkInviteName = pkInviteName;
    this.pkOfficialCancel = pkOfficialCancel;
    this.randomMatchBtn = randomMatchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks the children up in a fixed order and stops at the first one not found; id always holds
   * the id just searched, so the error names that view.
   */
  @NonNull
  public static KkActorPkPopLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pk_invite_btn;
      RelativeLayout pkInviteBtn = (RelativeLayout) rootView.findViewById(id);
      if (pkInviteBtn == null) {
        break missingId;
      }

      id = R.id.pk_invite_name;
      TextView pkInviteName = (TextView) rootView.findViewById(id);
      if (pkInviteName == null) {
        break missingId;
      }

      id = R.id.pk_ll_official_cancel;
      LinearLayout pkOfficialCancel = (LinearLayout) rootView.findViewById(id);
      if (pkOfficialCancel == null) {
        break missingId;
      }

      id = R.id.random_match_btn;
      RelativeLayout randomMatchBtn = (RelativeLayout) rootView.findViewById(id);
      if (randomMatchBtn == null) {
        break missingId;
      }

      // The cast assumes rootView is a LinearLayout; any other view type throws ClassCastException
      // here.
      return new KkActorPkPopLayoutBinding((LinearLayout) rootView, pkInviteBtn, pkInviteName,
          pkOfficialCancel, randomMatchBtn);
    }
    // Reached only through a break out of missingId; turns the failing id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
