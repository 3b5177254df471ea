/*
 * Exposes the card view as the item's root through the ViewBinding contract; the public rootView
 * field is assigned by whoever builds this binding.
 */
package com.galmeto.module_cashout.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CashoutItemOutRecordBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
