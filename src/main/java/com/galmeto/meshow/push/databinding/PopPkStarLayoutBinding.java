/*
 * Binds the thirteen children of the record popup through need. need also serves
 * PopPkStarEnterBinding, so a change to need changes both bindings.
 */
package com.galmeto.meshow.push.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.push.R;

/**
 * Views of the star-PK record popup (pop_pk_star_layout).
 */
@SuppressWarnings("all")
public final class PopPkStarLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final TextView tvYesterdayTab;
  @NonNull
  public final TextView tvTodayTab;
  @NonNull
  public final ImageView ivAvatar;
  @NonNull
  public final TextView tvPkAction;
  @NonNull
  public final View btnReject;
  @NonNull
  public final TextView tvRewardLabel;
  @NonNull
  public final ImageView ivStarLevel;
  @NonNull
  public final TextView tvWinCount;
  @NonNull
  public final View layoutRecord;
  @NonNull
  public final TextView tvReward;
  @NonNull
  public final TextView tvPkCount;
  @NonNull
  public final TextView tvStarLevel;

  /**
   * Each need call runs in turn, so with two views missing the error names the one listed first;
   * rootView is kept with no type check.
   */
  private PopPkStarLayoutBinding(View rootView) {
    this.rootView = rootView;
    this.ivClose = need(rootView, R.id.iv_close);
    this.tvYesterdayTab = need(rootView, R.id.tv_yesterday_tab);
    this.tvTodayTab = need(rootView, R.id.tv_today_tab);
    this.ivAvatar = need(rootView, R.id.iv_avatar);
    this.tvPkAction = need(rootView, R.id.tv_pk_action);
    this.btnReject = need(rootView, R.id.btn_reject);
    this.tvRewardLabel = need(rootView, R.id.tv_reward_label);
    this.ivStarLevel = need(rootView, R.id.iv_star_level);
    this.tvWinCount = need(rootView, R.id.tv_win_count);
    this.layoutRecord = need(rootView, R.id.layout_record);
    this.tvReward = need(rootView, R.id.tv_reward);
    this.tvPkCount = need(rootView, R.id.tv_pk_count);
    this.tvStarLevel = need(rootView, R.id.tv_star_level);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Throws on the first child that is missing, naming its resource. */
  @NonNull
  public static PopPkStarLayoutBinding bind(@NonNull View rootView) {
    return new PopPkStarLayoutBinding(rootView);
  }

  /**
   * T is taken from the field being assigned, and findViewById's generic result is only checked
   * there. A view of the wrong type therefore fails with ClassCastException at the assignment,
   * while a missing view throws here with its resource name.
   */
  static <T extends View> T need(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
