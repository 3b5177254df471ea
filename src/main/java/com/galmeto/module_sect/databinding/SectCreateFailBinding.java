/*
 * Gives typed access to a layout whose root is a BLConstraintLayout and which holds twelve
 * required child views. The static bind method looks up each child under the given root by
 * resource id, in a fixed order, and stops at the first one it cannot find. In that case it throws
 * a NullPointerException that names the missing id. When every child is found, it builds the
 * binding through the constructor, which only stores the references, and getRoot returns the same
 * root that was passed to bind.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.commonres.widget.view.MaxHeightRecyclerView;
import com.galmeto.module_sect.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;

public final class SectCreateFailBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  /**
   * Filled from the view with id bg_top_iv, which must be a BLConstraintLayout. The field name and
   * the id differ, so search by the id when changing the layout.
   */
  @NonNull
  public final BLConstraintLayout bgTopLayout;

  @NonNull
  public final CustomButton ticketButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final BLLinearLayout noticeLayout;

  @NonNull
  public final RelativeLayout sectMiddleLayout;

  @NonNull
  public final MaxHeightRecyclerView pinRecyclerView;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView sectTextView6;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvNotice;

  /**
   * Stores each reference as given, with no checks; bind is the path that ensures none of them is
   * null.
   */
  public SectCreateFailBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout bgTopLayout, @NonNull CustomButton ticketButton,
      @NonNull ImageView closeImage, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout btnLayout, @NonNull BLLinearLayout noticeLayout,
      @NonNull RelativeLayout sectMiddleLayout, @NonNull MaxHeightRecyclerView pinRecyclerView,
      @NonNull LinearLayout rightLayout, @NonNull TextView sectTextView6,
      @NonNull TextView textView3, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.bgTopLayout = bgTopLayout;
    this.ticketButton = ticketButton;
    this.closeImage = closeImage;
    this.leftLayout = leftLayout;
    this.btnLayout = btnLayout;
    this.noticeLayout = noticeLayout;
    this.sectMiddleLayout = sectMiddleLayout;
    this.pinRecyclerView = pinRecyclerView;
    this.rightLayout = rightLayout;
    this.sectTextView6 = sectTextView6;
    this.textView3 = textView3;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectCreateFailBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it, while a
    // full run returns from inside the block.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. The
      // lookups run in alphabetical order of resource name: if close_img and pin_rv are both
      // absent, bg_top_iv and btn_ticket pass, id is left at close_img, and pin_rv is never looked
      // up.
      id = R.id.bg_top_iv;
      // The result is cast to the declared type on assignment, so a view with this id but of
      // another class fails here with ClassCastException rather than with the missing-view error.
      BLConstraintLayout bgTopLayout = rootView.findViewById(id);
      if (bgTopLayout == null) {
        break missingId;
      }

      id = R.id.btn_ticket;
      CustomButton ticketButton = rootView.findViewById(id);
      if (ticketButton == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.left;
      LinearLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      BLLinearLayout noticeLayout = rootView.findViewById(id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.ll_sect_middle;
      RelativeLayout sectMiddleLayout = rootView.findViewById(id);
      if (sectMiddleLayout == null) {
        break missingId;
      }

      id = R.id.pin_rv;
      MaxHeightRecyclerView pinRecyclerView = rootView.findViewById(id);
      if (pinRecyclerView == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.sect_textview6;
      TextView sectTextView6 = rootView.findViewById(id);
      if (sectTextView6 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      // The root itself is cast only after every child is found, so a root of another class gives
      // a ClassCastException even when all twelve children exist.
      return new SectCreateFailBinding((BLConstraintLayout) rootView, bgTopLayout, ticketButton,
          closeImage, leftLayout, btnLayout, noticeLayout, sectMiddleLayout, pinRecyclerView,
          rightLayout, sectTextView6, textView3, tvNotice);
    }
    // getResourceName returns the full package:type/entry form and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
