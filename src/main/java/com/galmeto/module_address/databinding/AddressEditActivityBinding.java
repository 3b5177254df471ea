/*
 * Abstract binding for the address edit screen. It holds typed references to the consignee, phone
 * and detail-address inputs and their clear icons, the default-address row and switch, the city
 * and delete text views, the save button, and the included title bar binding. A subclass supplies
 * these views through the constructor, and they are kept in final fields so callers can use them
 * directly.
 */
package com.galmeto.module_address.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;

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
  public final Switch swDefault;

  @NonNull
  public final TitlebarLayoutBinding titlebar;

  @NonNull
  public final TextView tvAddressCity;

  @NonNull
  public final TextView tvDelete;

  /**
   * The title bar is stored first and then registered with setContainedBinding, which makes this
   * binding the container of the included title bar binding.
   */
  public AddressEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton btnSave, EditText etConsignee, EditText etDetailAddress, EditText etPhone,
      ImageView imgClearConsignee, ImageView imgClearDetailAddress, ImageView imgClearPhone,
      RelativeLayout layoutAddressSetDefault, RelativeLayout layoutCity,
      RelativeLayout layoutConsignee, RelativeLayout layoutDetailAddress,
      RelativeLayout layoutPhone, Switch swDefault, TitlebarLayoutBinding titlebar,
      TextView tvAddressCity, TextView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etConsignee = etConsignee;
    this.etPhone = etPhone;
    this.etDetailAddress = etDetailAddress;
    this.imgClearConsignee = imgClearConsignee;
    this.imgClearPhone = imgClearPhone;
    this.imgClearDetailAddress = imgClearDetailAddress;
    this.layoutAddressSetDefault = layoutAddressSetDefault;
    this.swDefault = swDefault;
    this.titlebar = titlebar;
    setContainedBinding(this.titlebar);
    this.tvAddressCity = tvAddressCity;
    this.tvDelete = tvDelete;
  }
}
