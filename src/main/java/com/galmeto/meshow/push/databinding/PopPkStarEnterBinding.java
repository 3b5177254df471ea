/*
 * Binds the PK entry popup's count text and three buttons, doing every lookup in the constructor
 * through PopPkStarLayoutBinding.need.
 */
package com.galmeto.meshow.push.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.push.R;

/**
 * Views of the star-PK entry popup (pop_pk_star_enter).
 */
@SuppressWarnings("all")
public final class PopPkStarEnterBinding implements ViewBinding {
  @NonNull
  public final View rootView;
  @NonNull
  public final TextView tvJoinCount;
  @NonNull
  public final View btnAgree;
  @NonNull
  public final View btnCancel;
  @NonNull
  public final View btnClose;

  /**
   * The lookups run in field order and the first missing view throws out of the constructor, so no
   * half-filled binding is returned; the buttons are typed View, so any view type passes.
   */
  private PopPkStarEnterBinding(View rootView) {
    this.rootView = rootView;
    this.tvJoinCount = PopPkStarLayoutBinding.need(rootView, R.id.tv_join_count);
    this.btnAgree = PopPkStarLayoutBinding.need(rootView, R.id.btn_agree);
    this.btnCancel = PopPkStarLayoutBinding.need(rootView, R.id.btn_cancel);
    this.btnClose = PopPkStarLayoutBinding.need(rootView, R.id.btn_close);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Throws on the first child that is missing, naming its resource. */
  @NonNull
  public static PopPkStarEnterBinding bind(@NonNull View rootView) {
    return new PopPkStarEnterBinding(rootView);
  }
}
