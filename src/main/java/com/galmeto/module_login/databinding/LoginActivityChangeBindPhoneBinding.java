/*
 * Holds the views of the change-bound-phone layout and the bindable ChangeBindViewModel slot. The
 * concrete binding locates each view, passes it in here, and drives the bound ones from the model.
 * The layout has two step groups, and the model's stepType switches between them. The remaining
 * inputs and buttons are only held here for the activity to use; no binding expression writes to
 * them.
 */
package com.galmeto.module_login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_login.viewmodel.changebind.ChangeBindViewModel;

public abstract class LoginActivityChangeBindPhoneBinding extends ViewDataBinding {

    @NonNull
    public final CustomButton confirmBindButton;

    @NonNull
    public final LinearLayout inputLayout;

    /**
     * Visible only when the model's stepType is 2; hidden for any other value, including null.
     */
    @NonNull
    public final Group verifyGroup;

    @NonNull
    public final LinearLayout inputNewPhoneLayout;

    @NonNull
    public final EditText inputNewPhoneNumEdt;

    @NonNull
    public final TextView inputNewPhoneTipText;

    @NonNull
    public final TextView inputNewSendVerifyTv;

    /**
     * Going by the concrete binding, this field is two-way bound to the model's phoneNumber: its
     * text is set from phoneNumber, and edits are written back to it.
     */
    @NonNull
    public final EditText verifyCodeInputEdt;

    @NonNull
    public final LinearLayout inputNewVerifyLayout;

    @NonNull
    public final CustomButton nextStepButton;

    /**
     * Shows the phone of the model's current UserInfo; cleared when the model, the LiveData or the
     * value is null.
     */
    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView sendVerifyTipText;

    /**
     * Set to the resend-code string formatted with 60 on each full invalidate.
     */
    @NonNull
    public final TextView sendVerifyTv;

    /**
     * Binding of the included title bar; the concrete binding forwards invalidation, pending
     * checks, the lifecycle owner and rebinds to it.
     */
    @NonNull
    public final TitlebarLayoutBinding titlebarBinding;

    /**
     * Two-way bound to verifyCode in the same way as verifyCodeInputEdt.
     */
    @NonNull
    public final EditText verifyCodeEdit;

    /**
     * Visible only when the model's stepType is 1.
     */
    @NonNull
    public final Group newPhoneGroup;

    @NonNull
    public final EditText inputNewVerifyCodeEdt;

    @Bindable
    public ChangeBindViewModel mChangeBindViewModel;

    /**
     * _localFieldCount is the number of observed slots passed to ViewDataBinding; the concrete
     * binding passes 5.
     */
    public LoginActivityChangeBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomButton confirmBindButton
        , LinearLayout inputLayout
        , Group verifyGroup
        , LinearLayout inputNewPhoneLayout
        , EditText inputNewPhoneNumEdt
        , TextView inputNewPhoneTipText
        , TextView inputNewSendVerifyTv
        , EditText verifyCodeInputEdt
        , LinearLayout inputNewVerifyLayout
        , CustomButton nextStepButton
        , TextView phoneText
        , TextView sendVerifyTipText
        , TextView sendVerifyTv
        , TitlebarLayoutBinding titlebarBinding
        , EditText verifyCodeEdit
        , Group newPhoneGroup
        , EditText inputNewVerifyCodeEdt
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmBindButton = confirmBindButton;
        this.inputLayout = inputLayout;
        this.verifyGroup = verifyGroup;
        this.inputNewPhoneLayout = inputNewPhoneLayout;
        this.inputNewPhoneNumEdt = inputNewPhoneNumEdt;
        this.inputNewPhoneTipText = inputNewPhoneTipText;
        this.inputNewSendVerifyTv = inputNewSendVerifyTv;
        this.verifyCodeInputEdt = verifyCodeInputEdt;
        this.inputNewVerifyLayout = inputNewVerifyLayout;
        this.nextStepButton = nextStepButton;
        this.phoneText = phoneText;
        this.sendVerifyTipText = sendVerifyTipText;
        this.sendVerifyTv = sendVerifyTv;
        this.titlebarBinding = titlebarBinding;
        this.verifyCodeEdit = verifyCodeEdit;
        this.newPhoneGroup = newPhoneGroup;
        this.inputNewVerifyCodeEdt = inputNewVerifyCodeEdt;
    }
}
