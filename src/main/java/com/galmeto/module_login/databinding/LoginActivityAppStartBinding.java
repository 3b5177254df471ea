/*
 * Declares the view references and the bindable AppStartViewModel slot for the app-start layout.
 * The concrete binding finds the inflated views and passes them to the constructor, which stores
 * each one in a final field.
 */
package com.galmeto.module_login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_login.viewmodel.appstart.AppStartViewModel;

public abstract class LoginActivityAppStartBinding extends ViewDataBinding {

    @NonNull

    public final ImageView splashImage;

    @NonNull

    public final RelativeLayout rootLayout;

    @NonNull

    public final TextView skipText;

    /**
     * Written by setAppStartViewModel in the concrete binding; null until set.
     */
    @Bindable
    public AppStartViewModel mAppStartViewModel;

    public LoginActivityAppStartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView splashImage
        , RelativeLayout rootLayout
        , TextView skipText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.splashImage = splashImage;
        this.rootLayout = rootLayout;
        this.skipText = skipText;
    }
}
