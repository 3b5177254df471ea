/*
 * Declares the view references of a nickname editing layout (a text input, a clear button and a
 * nested title bar binding) plus the bindable MyProfileSettingViewModel. The constructor
 * initialises ViewDataBinding with the root and observable slot count, then stores the views a
 * subclass passes in.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel;

public abstract class UserActivityChangeNicknameBinding extends ViewDataBinding {
  @NonNull
  public final EditText nicknameInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TitlebarLayoutBinding titleBar;

  @Bindable
  public MyProfileSettingViewModel mViewModel;

  public UserActivityChangeNicknameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText nicknameInput, ImageView clearButton,
      TitlebarLayoutBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nicknameInput = nicknameInput;
    this.clearButton = clearButton;
    this.titleBar = titleBar;
  }
}
