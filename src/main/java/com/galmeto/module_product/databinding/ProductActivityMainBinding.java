/*
 * Abstract data-binding base for the product main screen. It holds a MagicIndicator and a
 * NoScrollViewPager, plus a bindable MainViewModel. The constructor forwards the binding
 * component, root and field count to ViewDataBinding and stores the two views.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.NoScrollViewPager;
import com.galmeto.module_product.viewmodel.main.MainViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ProductActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final NoScrollViewPager viewPager;
    /**
     * Assigned by a subclass, not by anything in this class.
     */
    @Bindable
    public MainViewModel mViewModel;
    /**
     * The indicator comes before the pager, and callers must pass them in that order.
     */
    public ProductActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         MagicIndicator indicator,
                                         NoScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.viewPager = viewPager;
    }
}
