/*
 * Holds the views of the phone-number input layout, plus the included title bar binding, as final
 * fields assigned once in the constructor. It declares no bindable variable, so it only gives
 * typed access to the views. Any text, visibility or click handling is set by the code that uses
 * it.
 */
package com.galmeto.module_login.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;

public abstract class LoginActivityInputPhoneNumberBinding extends ViewDataBinding {

    @NonNull

    public final TextView sendCodeTv;

    @NonNull

    public final EditText phoneEt;

    @NonNull

    public final TextView inviteCodeLayout;

    @NonNull

    public final CustomButton confirmBtn;

    @NonNull

    public final CheckBox agreementCb;

    @NonNull

    public final ImageView logoIv;

    @NonNull

    public final TextView titleTv;

    @NonNull

    public final TextView agreementTv;

    /**
     * A binding for the included title bar layout rather than a plain view, so its own views are
     * reached through it.
     */
    @NonNull

    public final TitlebarLayoutBinding titlebar;

    @NonNull

    public final EditText verificationCodeEt;

    /**
     * sendCodeLayout shows or hides the code entry row as a single unit.
     */
    @NonNull

    public final Group sendCodeLayout;

    @NonNull

    public final View divider;

    @NonNull

    public final ImageView otherLoginTv;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observed slots; each view argument
     * is stored in the field of the same name, so a subclass must pass them in this order.
     */
    public LoginActivityInputPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView sendCodeTv
        , EditText phoneEt
        , TextView inviteCodeLayout
        , CustomButton confirmBtn
        , CheckBox agreementCb
        , ImageView logoIv
        , TextView titleTv
        , TextView agreementTv
        , TitlebarLayoutBinding titlebar
        , EditText verificationCodeEt
        , Group sendCodeLayout
        , View divider
        , ImageView otherLoginTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sendCodeTv = sendCodeTv;
        this.phoneEt = phoneEt;
        this.inviteCodeLayout = inviteCodeLayout;
        this.confirmBtn = confirmBtn;
        this.agreementCb = agreementCb;
        this.logoIv = logoIv;
        this.titleTv = titleTv;
        this.agreementTv = agreementTv;
        this.titlebar = titlebar;
        this.verificationCodeEt = verificationCodeEt;
        this.sendCodeLayout = sendCodeLayout;
        this.divider = divider;
        this.otherLoginTv = otherLoginTv;
    }
}
