/*
 * Abstract data-binding base for the category screen that holds only a bindable CategoryVM. It
 * exposes no child views, so the constructor just forwards to ViewDataBinding.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_product.viewmodel.category.CategoryVM;

public abstract class ProductActivityCategoryBinding extends ViewDataBinding {
    @Bindable
    public CategoryVM mViewModel;
    public ProductActivityCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
