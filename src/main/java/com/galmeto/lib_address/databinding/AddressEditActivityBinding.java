/*
 * Abstract data binding for the address edit screen. It holds final references to the input
 * fields, clear icons, row layouts, default switch, delete text, save button and the included
 * title bar's binding, plus a bindable AddressEditViewModel. The constructor passes the binding
 * component, root and observed-field count to ViewDataBinding and stores each view.
 * AddressEditActivityBindingImpl supplies those views from its mapped array.
 */
package com.galmeto.lib_address.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.lib_address.viewmodel.AddressEditViewModel;

public abstract class AddressEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton btnSave;

  @NonNull
  public final EditText etConsignee;

  @NonNull
  public final EditText etDetailAddress;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView imgClearConsignee;

  @NonNull
  public final ImageView imgClearDetailAddress;

  @NonNull
  public final ImageView imgClearPhone;

  @NonNull
  public final RelativeLayout layoutAddressSetDefault;

  @NonNull
  public final RelativeLayout layoutCity;

  @NonNull
  public final RelativeLayout layoutConsignee;

  @NonNull
  public final RelativeLayout layoutDetailAddress;

  @NonNull
  public final RelativeLayout layoutPhone;

  @NonNull
  public final Switch swDefault;

  /**
   * Binding of the included title bar layout rather than a plain view, so the subclass drives it
   * through contained-binding calls.
   */
  @NonNull
  public final TitlebarLayoutBinding titlebar;

  @NonNull
  public final TextView tvAddressCity;

  @NonNull
  public final TextView tvDelete;

  /**
   * Assigned by the subclass's setViewModel when setVariable receives BR.viewModel, and may be
   * null.
   */
  @Bindable
  public AddressEditViewModel mViewModel;

  /**
   * The parameter order must match the casts in AddressEditActivityBindingImpl, which passes views
   * by array index. Swapping two parameters of the same type would attach the wrong view without
   * any error.
   */
  public AddressEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton btnSave, EditText etConsignee, EditText etDetailAddress, EditText etPhone,
      ImageView imgClearConsignee, ImageView imgClearDetailAddress, ImageView imgClearPhone,
      RelativeLayout layoutAddressSetDefault, RelativeLayout layoutCity,
      RelativeLayout layoutConsignee, RelativeLayout layoutDetailAddress, RelativeLayout layoutPhone,
      Switch swDefault, TitlebarLayoutBinding titlebar, TextView tvAddressCity, TextView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etConsignee = etConsignee;
    this.etDetailAddress = etDetailAddress;
    this.etPhone = etPhone;
    this.imgClearConsignee = imgClearConsignee;
    this.imgClearDetailAddress = imgClearDetailAddress;
    this.imgClearPhone = imgClearPhone;
    this.layoutAddressSetDefault = layoutAddressSetDefault;
    this.layoutCity = layoutCity;
    this.layoutConsignee = layoutConsignee;
    this.layoutDetailAddress = layoutDetailAddress;
    this.layoutPhone = layoutPhone;
    this.swDefault = swDefault;
    this.titlebar = titlebar;
    this.tvAddressCity = tvAddressCity;
    this.tvDelete = tvDelete;
  }
}
