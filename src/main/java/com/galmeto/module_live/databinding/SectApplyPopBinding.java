/*
 * Wraps an inflated layout whose root is a BLConstraintLayout and exposes its twelve required
 * child views as final fields. bind takes an already inflated root and finds each child by
 * resource id. It throws a NullPointerException naming the first missing id; otherwise it calls
 * the constructor. getRoot returns the root so the view can be attached elsewhere.
 */
package com.galmeto.module_live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_live.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;

/**
 * All fields are final and assigned once in the constructor, so a binding never points at a
 * different view tree after creation.
 */
public final class SectApplyPopBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  /**
   * Found by the id bg_top_iv inside the tree; it is a separate view from rootView, which is the
   * tree's top element.
   */
  @NonNull
  public final BLConstraintLayout layoutRoot;

  @NonNull
  public final CustomButton btnTicket;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView sectUrlImage;

  @NonNull
  public final BLRelativeLayout layoutSect;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final BLLinearLayout llNotice;

  @NonNull
  public final TextView tvJoinStatus;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvSectName;

  @NonNull
  public final TextView tvSectNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns references without checking them; bind is the path that guarantees none is null.
   */
  public SectApplyPopBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout layoutRoot, @NonNull CustomButton btnTicket,
      @NonNull ImageView closeImage, @NonNull ImageView sectUrlImage,
      @NonNull BLRelativeLayout layoutSect, @NonNull LinearLayout llBtn,
      @NonNull BLLinearLayout llNotice, @NonNull TextView tvJoinStatus, @NonNull TextView tvNotice,
      @NonNull TextView tvSectName, @NonNull TextView tvSectNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.btnTicket = btnTicket;
    this.closeImage = closeImage;
    this.sectUrlImage = sectUrlImage;
    this.layoutSect = layoutSect;
    this.llBtn = llBtn;
    this.llNotice = llNotice;
    this.tvJoinStatus = tvJoinStatus;
    this.tvNotice = tvNotice;
    this.tvSectName = tvSectName;
    this.tvSectNum = tvSectNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a BLConstraintLayout, or the cast that builds the binding throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static SectApplyPopBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup so that a break exits holding the failing resource. For
    // example, if btn_ticket is absent, id equals R.id.btn_ticket, and close_img and the later ids
    // are never searched.
    missingId: {
      id = R.id.bg_top_iv;
      BLConstraintLayout layoutRoot = (BLConstraintLayout) rootView.findViewById(id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.btn_ticket;
      CustomButton btnTicket = (CustomButton) rootView.findViewById(id);
      if (btnTicket == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImage = (ImageView) rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_sect_url;
      ImageView sectUrlImage = (ImageView) rootView.findViewById(id);
      if (sectUrlImage == null) {
        break missingId;
      }

      id = R.id.layout_sect;
      BLRelativeLayout layoutSect = (BLRelativeLayout) rootView.findViewById(id);
      if (layoutSect == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = (LinearLayout) rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      BLLinearLayout llNotice = (BLLinearLayout) rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.tv_join_status;
      TextView tvJoinStatus = (TextView) rootView.findViewById(id);
      if (tvJoinStatus == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = (TextView) rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_sect_name;
      TextView tvSectName = (TextView) rootView.findViewById(id);
      if (tvSectName == null) {
        break missingId;
      }

      id = R.id.tv_sect_num;
      TextView tvSectNum = (TextView) rootView.findViewById(id);
      if (tvSectNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the root itself is cast rather than
      // looked up.
      return new SectApplyPopBinding((BLConstraintLayout) rootView, layoutRoot, btnTicket,
          closeImage, sectUrlImage, layoutSect, llBtn, llNotice, tvJoinStatus, tvNotice, tvSectName,
          tvSectNum, tvTitle);
    }
    // The numeric id is converted to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
