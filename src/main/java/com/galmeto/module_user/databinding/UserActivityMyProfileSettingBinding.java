/*
 * Abstract binding base for the profile settings screen. It exposes three setting rows and the
 * included title bar binding, plus two bindable slots: the MyProfileSettingViewModel and a
 * MyProfileClickHandler.
 */
package com.galmeto.module_user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.SettingItemView;
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel;

import user.profile.MyProfileClickHandler;

public abstract class UserActivityMyProfileSettingBinding extends ViewDataBinding {
    @Bindable
    public MyProfileSettingViewModel mMyProfileSettingViewModel;
    /**
     * Click handler slot, meant to be filled through the abstract setHandler below.
     */
    @Bindable
    public MyProfileClickHandler mHandler;
    @NonNull
    public final SettingItemView profileItemOne;
    @NonNull
    public final SettingItemView profileItemTwo;
    @NonNull
    public final SettingItemView profileItemThree;
    @NonNull
    public final TitlebarLayoutBinding titleBarBinding;

  public UserActivityMyProfileSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.galmeto.commonres.widget.view.SettingItemView profileItemOne
        , com.galmeto.commonres.widget.view.SettingItemView profileItemTwo
        , com.galmeto.commonres.widget.view.SettingItemView profileItemThree
        , com.galmeto.commonres.databinding.TitlebarLayoutBinding TitleBarBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileItemOne = profileItemOne;
        this.profileItemTwo = profileItemTwo;
        this.profileItemThree = profileItemThree;
        this.titleBarBinding = TitleBarBinding;
    }
    /**
     * The only abstract member, so any concrete subclass must implement it to accept the handler.
     */
    public abstract void setHandler(@Nullable MyProfileClickHandler handler);

        @Nullable
        public MyProfileSettingViewModel getMyProfileSettingViewModel() {
            return mMyProfileSettingViewModel;
        }
}
