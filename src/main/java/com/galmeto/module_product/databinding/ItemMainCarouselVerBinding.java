/*
 * Binds a LinearLayout-rooted item holding a TextView, an AutoLoopBanner and a RelativeLayout.
 * bind looks up the three views by ID in order and passes them, with the cast root, to the
 * constructor. If any is missing, it instead throws a NullPointerException naming the first ID not
 * found.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.AutoLoopBanner;
import com.galmeto.module_product.R;

public final class ItemMainCarouselVerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView freeNumTv;

  @NonNull
  public final AutoLoopBanner luckyFreeBanner;

  @NonNull
  public final RelativeLayout rlLuckyFree;

  public ItemMainCarouselVerBinding(@NonNull LinearLayout rootView, @NonNull TextView freeNumTv,
      @NonNull AutoLoopBanner luckyFreeBanner, @NonNull RelativeLayout rlLuckyFree) {
    this.rootView = rootView;
    this.freeNumTv = freeNumTv;
    this.luckyFreeBanner = luckyFreeBanner;
    this.rlLuckyFree = rlLuckyFree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainCarouselVerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the break out of this block carries the failing ID
    // to the message below.
    missingId: {
      id = R.id.free_num_tv;
      TextView freeNumTv = rootView.findViewById(id);
      if (freeNumTv == null) {
        break missingId;
      }

      id = R.id.lucky_free_banner;
      AutoLoopBanner luckyFreeBanner = rootView.findViewById(id);
      if (luckyFreeBanner == null) {
        break missingId;
      }

      id = R.id.rl_lucky_free;
      RelativeLayout rlLuckyFree = rootView.findViewById(id);
      if (rlLuckyFree == null) {
        break missingId;
      }

      // The cast assumes the root view itself is a LinearLayout; any other root throws
      // ClassCastException.
      return new ItemMainCarouselVerBinding((LinearLayout) rootView, freeNumTv, luckyFreeBanner,
          rlLuckyFree);
    }
    // The resource name, not the raw integer, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
