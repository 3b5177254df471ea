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

/**
 * Base binding for the phone-number input screen, with the included title bar and no bound
 * variable.
 */
public abstract class LoginActivityInputPhoneNumberBinding extends ViewDataBinding {

    @NonNull

    public final TextView tipText;

    @NonNull

    public final EditText phoneEdit;

    @NonNull

    public final TextView areaCodeText;

    @NonNull

    public final CustomButton nextButton;

    @NonNull

    public final CheckBox agreementCheckBox;

    @NonNull

    public final ImageView clearImage;

    @NonNull

    public final TextView agreementText;

    @NonNull

    public final TextView otherLoginText;

    /**
     * Included title bar binding, held apart from the plain views.
     */
    @NonNull

    public final TitlebarLayoutBinding titlebarBinding;

    @NonNull

    public final EditText codeEdit;

    /**
     * codeGroup shows or hides the code entry row as a single unit.
     */
    @NonNull

    public final Group codeGroup;

    @NonNull

    public final View divider;

    @NonNull

    public final ImageView logoImage;

    /**
     * The parameter order must match the casts the Impl makes from the bindings array.
     */
    public LoginActivityInputPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tipText
        , EditText phoneEdit
        , TextView areaCodeText
        , CustomButton nextButton
        , CheckBox agreementCheckBox
        , ImageView clearImage
        , TextView agreementText
        , TextView otherLoginText
        , TitlebarLayoutBinding titlebarBinding
        , EditText codeEdit
        , Group codeGroup
        , View divider
        , ImageView logoImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tipText = tipText;
        this.phoneEdit = phoneEdit;
        this.areaCodeText = areaCodeText;
        this.nextButton = nextButton;
        this.agreementCheckBox = agreementCheckBox;
        this.clearImage = clearImage;
        this.agreementText = agreementText;
        this.otherLoginText = otherLoginText;
        this.titlebarBinding = titlebarBinding;
        this.codeEdit = codeEdit;
        this.codeGroup = codeGroup;
        this.divider = divider;
        this.logoImage = logoImage;
    }
}
