/*
 * Holds the ten views of the PK result popup, found once by bind and kept in final fields so
 * callers need no further lookups. bind walks the children in a fixed order inside a labelled
 * block. It either builds the binding or falls through to an exception that names the first
 * missing view.
 */
package com.galmeto.meshow.push.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.push.R;

/**
 * Views of the star-PK result popup (pop_pk_end_layout).
 */
@SuppressWarnings("all")
public final class PopPkEndLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPkResult;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPkCount;

  @NonNull
  public final TextView tvResultDesc;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTodayReward;

  @NonNull
  public final TextView tvWinCount;

  /**
   * Stores the views as given without checking them; bind is the path that verifies each one
   * exists.
   */
  public PopPkEndLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivPkResult, @NonNull TextView tvAction, @NonNull TextView tvHint, @NonNull TextView tvPkCount, @NonNull TextView tvResultDesc, @NonNull TextView tvReward, @NonNull TextView tvTodayReward, @NonNull TextView tvWinCount) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPkResult = ivPkResult;
    this.tvAction = tvAction;
    this.tvHint = tvHint;
    this.tvPkCount = tvPkCount;
    this.tvResultDesc = tvResultDesc;
    this.tvReward = tvReward;
    this.tvTodayReward = tvTodayReward;
    this.tvWinCount = tvWinCount;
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
  public static PopPkEndLayoutBinding bind(@NonNull View rootView) {
    // Holds the id looked up last, so when a lookup fails the exception names exactly that view.
    int id;
    // break missingId jumps past the return to the throw below; the return is reached only when
    // all nine children were found.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_pk_result;
      ImageView ivPkResult = (ImageView) rootView.findViewById(id);
      if (ivPkResult == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = (TextView) rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = (TextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_pk_count;
      TextView tvPkCount = (TextView) rootView.findViewById(id);
      if (tvPkCount == null) {
        break missingId;
      }

      id = R.id.tv_result_desc;
      TextView tvResultDesc = (TextView) rootView.findViewById(id);
      if (tvResultDesc == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = (TextView) rootView.findViewById(id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_today_reward;
      TextView tvTodayReward = (TextView) rootView.findViewById(id);
      if (tvTodayReward == null) {
        break missingId;
      }

      id = R.id.tv_win_count;
      TextView tvWinCount = (TextView) rootView.findViewById(id);
      if (tvWinCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException.
      return new PopPkEndLayoutBinding((LinearLayout) rootView, ivClose, ivPkResult, tvAction, tvHint, tvPkCount, tvResultDesc, tvReward, tvTodayReward, tvWinCount);
    }
    // Example: if tv_hint is missing after the first three views were found, id is R.id.tv_hint
    // here and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
