/*
 * Abstract data-binding base for the category detail screen. It exposes one RecyclerView and a
 * bindable CategoryDetailVM. A subclass passes in the RecyclerView it finds in the layout, and the
 * constructor forwards the remaining arguments to ViewDataBinding.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_product.viewmodel.categorydetail.CategoryDetailVM;

public abstract class ProductActivityCategoryDetailBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvCategory;
    /**
     * Assigned by the subclass's setViewModel and not read in this class.
     */
    @Bindable
    public CategoryDetailVM mViewModel;
    /**
     * Only the RecyclerView is passed up; any other views in the layout stay in the subclass.
     */
    public ProductActivityCategoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                   RecyclerView rvCategory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvCategory = rvCategory;
    }
}
