/*
 * Declares the data-binding base for a search screen, exposing ten view fields and a bindable
 * search view model. The constructor hands the binding component, root and observed-field count to
 * ViewDataBinding, then stores the views it is given. A concrete subclass supplies those views
 * from its mapped array.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_sect.viewmodel.SectSearchViewModel;
import com.noober.background.view.BLRelativeLayout;

public abstract class SectSearchActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonback;

  @NonNull
  public final EditText etSearchtextSearch;

  @NonNull
  public final ImageView ibSearchtextDelete;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerViewResult;

  @NonNull
  public final BLRelativeLayout relativeLayout;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final TextView statusHintContent;

  @NonNull
  public final ImageView statusIconImg;

  @Bindable
  public SectSearchViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the binding watches. The shown subclass
   * passes 0.
   */
  public SectSearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonback, EditText etSearchtextSearch, ImageView ibSearchtextDelete,
      ImageView imgIcon, LinearLayout layoutEmpty, RecyclerView recyclerViewResult,
      BLRelativeLayout relativeLayout, ImageView searchBack, TextView statusHintContent,
      ImageView statusIconImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonback = buttonback;
    this.etSearchtextSearch = etSearchtextSearch;
    this.ibSearchtextDelete = ibSearchtextDelete;
    this.imgIcon = imgIcon;
    this.layoutEmpty = layoutEmpty;
    this.recyclerViewResult = recyclerViewResult;
    this.relativeLayout = relativeLayout;
    this.searchBack = searchBack;
    this.statusHintContent = statusHintContent;
    this.statusIconImg = statusIconImg;
  }
}
