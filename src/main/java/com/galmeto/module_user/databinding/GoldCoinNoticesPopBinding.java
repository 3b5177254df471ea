/*
 * Binds the views of a popup layout: a BLLinearLayout root, three content text views, a title, a
 * BLTextView cancel button and a content text view. bind looks each one up under the given root
 * and fails on the first missing id. It builds the binding only once all six are found, and
 * getRoot then hands back the root.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_user.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class GoldCoinNoticesPopBinding implements ViewBinding {
  @NonNull
  public final BLLinearLayout rootView;

  @NonNull
  public final TextView content1;

  @NonNull
  public final TextView content2;

  @NonNull
  public final TextView content3;

  @NonNull
  public final TextView title;

  @NonNull
  public final BLTextView tvCancel;

  @NonNull
  public final TextView tvContent;

  public GoldCoinNoticesPopBinding(@NonNull BLLinearLayout rootView, @NonNull TextView content1,
      @NonNull TextView content2, @NonNull TextView content3, @NonNull TextView title,
      @NonNull BLTextView tvCancel, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldCoinNoticesPopBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out on null. For example, if content_3 is absent, id is
    // R.id.content_3 when control reaches the throw below.
    missingId: {
      id = R.id.content_1;
      TextView content1 = rootView.findViewById(id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content_2;
      TextView content2 = rootView.findViewById(id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.content_3;
      TextView content3 = rootView.findViewById(id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      BLTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a BLLinearLayout.
      return new GoldCoinNoticesPopBinding((BLLinearLayout) rootView, content1, content2, content3,
          title, tvCancel, tvContent);
    }
    // getResourceName turns the failed id into its full resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
