/*
 * Specialises ViewBindingBaseActivity for data binding. The layout is inflated from its resource
 * id, the view model is bound into a layout variable when an id is given, and the binding is
 * released on destroy.
 */
package com.galmeto.commonbase.mvvm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 基本用Activity，使用DataBinding取代了findView
 * 继承自ViewBindingBaseActivity，初始化逻辑由ViewBinding标准化抽离
 * [V] 表示与layout绑定的类，也就是ViewBinding
 * [VM] 表示继承自BaseViewModel的ViewModel
 */
abstract class DataBindingBaseActivity<V : ViewDataBinding, VM : BaseViewModel>(
    /**布局Id*/
    @LayoutRes
    private val layoutId: Int,
    /**BindingName，用于区分layout里面的variable*/
    private val varViewModelId: Int?
) : ViewBindingBaseActivity<V, VM>() {

    /**
     * attachToRoot is false, so the returned root is not added to container; final keeps
     * subclasses on this inflation path.
     */
    final override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): V = DataBindingUtil.inflate(inflater, layoutId, container, false)

    final override fun initView() {
        super.initView()
        // A null varViewModelId skips the variable; lifecycleOwner lets LiveData expressions in
        // the layout update with this activity.
        varViewModelId?.let { binding.setVariable(it, viewModel) }
        binding.lifecycleOwner = this
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }
}
