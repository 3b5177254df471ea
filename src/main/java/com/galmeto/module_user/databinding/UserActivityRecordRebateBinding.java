/*
 * Declares the views of a rebate record screen (a MagicIndicator, a top tip layout and a
 * NoScrollViewPager) and a bindable RecordRebateViewModel, for the subclass to fill.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.NoScrollViewPager;
import com.galmeto.module_user.viewmodel.RecordRebateViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class UserActivityRecordRebateBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final RelativeLayout rebateTopTipView;
    @NonNull
    public final NoScrollViewPager viewPager;
    /**
     * Set by the subclass's setViewModel; no view binds to it.
     */
    @Bindable
    public RecordRebateViewModel mViewModel;

    /**
     * Stores the views as given; the included title bar is held by the subclass, not here.
     */
    public UserActivityRecordRebateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MagicIndicator magicIndicator, RelativeLayout rebateTopTipView, NoScrollViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.magicIndicator = magicIndicator;
        this.rebateTopTipView = rebateTopTipView;
        this.viewPager = viewPager;
    }
}
