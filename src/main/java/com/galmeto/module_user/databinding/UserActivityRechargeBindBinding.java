/*
 * Declares the view fields of a recharge bind screen (an input box, an image, an included title
 * bar and a bind button) and a bindable RechargeModel. The binding logic is left to a subclass.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_user.viewmodel.RechargeModel;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLTextView;

public abstract class UserActivityRechargeBindBinding extends ViewDataBinding {
    @NonNull
    public final BLEditText etInput;
    @NonNull
    public final ImageView imgSean;
    @NonNull
    public final TitlebarLayoutBinding titlebar;
    @NonNull
    public final BLTextView tvBind;
    /**
     * Set through the subclass's setRechargeModel; nothing in this class reads it.
     */
    @Bindable
    public RechargeModel mRechargeModel;

    /**
     * Only stores the view references it receives; the subclass decides which binding slot feeds
     * each one.
     */
    public UserActivityRechargeBindBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BLEditText etInput, ImageView imgSean, TitlebarLayoutBinding titlebar
        , BLTextView tvBind) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etInput = etInput;
        this.imgSean = imgSean;
        this.titlebar = titlebar;
        this.tvBind = tvBind;
    }
}
