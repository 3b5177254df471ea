/*
 * Abstract data-binding base for the live activity layout, holding a tab indicator, a
 * non-scrolling view pager and the bound LiveVM.
 */
package com.galmeto.module_live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.NoScrollViewPager;
import com.galmeto.module_live.viewmodel.LiveVM;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityLiveBinding extends ViewDataBinding {

    @NonNull
    public final MagicIndicator tabIndicator;

    @NonNull
    public final NoScrollViewPager viewPager;

    @Bindable
    public LiveVM mViewModel;

    /**
     * Subclasses pass the two views already found in the inflated layout; the base constructor
     * gets the component, root and observed-field count.
     */
    public ActivityLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               MagicIndicator tabIndicator, NoScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabIndicator = tabIndicator;
        this.viewPager = viewPager;
    }
}
