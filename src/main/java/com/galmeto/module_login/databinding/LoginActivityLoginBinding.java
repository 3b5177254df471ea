/*
 * Declares the view fields and the bindable view model for the login screen binding. The
 * constructor hands the component, the root and the local-field count to ViewDataBinding, then
 * stores the six views that LoginActivityLoginBindingImpl casts from its bindings array.
 */
package com.galmeto.module_login.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_login.viewmodel.applogin.LoginViewModel;
import com.noober.background.view.BLLinearLayout;

public abstract class LoginActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final BLLinearLayout loginBtn;
    @NonNull
    public final CheckBox loginCheckbox;
    @NonNull
    public final ImageView loginImageView;
    @NonNull
    public final TextView otherNumberTv;
    @NonNull
    public final ImageView phoneLoginIv;
    @NonNull
    public final TextView ruleTv;
    /**
     * Holds the LoginViewModel stored by LoginActivityLoginBindingImpl.setViewModel. It may be
     * null.
     */
    @Bindable
    public LoginViewModel mViewModel;

    /**
     * The parameter order is fixed: the implementation passes the views by position, so reordering
     * them here would break its casts.
     */
    public LoginActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BLLinearLayout loginBtn, CheckBox loginCheckbox, ImageView loginImageView
        , TextView otherNumberTv, ImageView phoneLoginIv, TextView ruleTv
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginBtn = loginBtn;
        this.loginCheckbox = loginCheckbox;
        this.loginImageView = loginImageView;
        this.otherNumberTv = otherNumberTv;
        this.phoneLoginIv = phoneLoginIv;
        this.ruleTv = ruleTv;
    }
}
