/*
 * Holds the matching popup's four text views, found by bind in a fixed order. The first missing
 * child stops the search and is named in the exception; otherwise bind returns a binding with the
 * root as a LinearLayout.
 */
package com.galmeto.meshow.push.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.push.R;

/**
 * Views of the star-PK matching popup (pop_pk_star_matching).
 */
@SuppressWarnings("all")
public final class PopPkStarMatchingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMatchDesc;

  @NonNull
  public final TextView tvMatchTime;

  @NonNull
  public final TextView tvWaitingHint;

  /**
   * Takes the views as given; only bind checks that they exist.
   */
  public PopPkStarMatchingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvMatchDesc, @NonNull TextView tvMatchTime, @NonNull TextView tvWaitingHint) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvMatchDesc = tvMatchDesc;
    this.tvMatchTime = tvMatchTime;
    this.tvWaitingHint = tvWaitingHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the children in order and throws on the first one that is missing, naming its resource.
   */
  @NonNull
  public static PopPkStarMatchingBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still set to the lookup that failed, skipping the
    // return.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_match_desc;
      TextView tvMatchDesc = (TextView) rootView.findViewById(id);
      if (tvMatchDesc == null) {
        break missingId;
      }

      id = R.id.tv_match_time;
      TextView tvMatchTime = (TextView) rootView.findViewById(id);
      if (tvMatchTime == null) {
        break missingId;
      }

      id = R.id.tv_waiting_hint;
      TextView tvWaitingHint = (TextView) rootView.findViewById(id);
      if (tvWaitingHint == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a LinearLayout fails the
      // cast here.
      return new PopPkStarMatchingBinding((LinearLayout) rootView, tvCancel, tvMatchDesc, tvMatchTime, tvWaitingHint);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
