/*
 * Data-binding fragment that defers loading until two events have both happened: onActivityCreated
 * and the first setUserVisibleHint(true). Each event calls onPrepareStates. The first call only
 * sets isPrepared and the second calls lazyData, in whichever order the two arrive.
 */
package com.galmeto.commonbase.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * DataBinding+ViewModel+懒加载baseFragment
 * 懒加载方案采用的是判断可见状态和准备状态的双重判断方法，onPrepareStates()第二次调用时才执行lazyData()
 */
abstract class DataBindingBaseLazyLoadFragment<V : ViewDataBinding, VM : BaseViewModel>(
    /**布局Id*/
    @LayoutRes
    private val layoutId: Int,
    /**BindingName，用于区分layout里面的variable*/
    private val varViewModelId: Int? = null
) : ViewBindingBaseFragment<V, VM>() {

    var isPrepared //标志位，标志已经初始化完成
        : Boolean = false

    /**
     * Cleared on the first visible hint so that later hints cannot count as a second preparation.
     */
    var mIsFirstVisible: Boolean = true // 防止出现多次调用

    override fun initViewAndViewModel() {
        super.initViewAndViewModel()
        // Runs only when a variable id was passed; with the default null the layout gets no view
        // model.
        varViewModelId?.let { mBinding.setVariable(it, mViewModel) }
        mBinding.setLifecycleOwner(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onPrepareStates()
    }

    open fun killMyself() {
        // Throws if the fragment has no activity.
        activity!!.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding.unbind()
    }

    //实现懒加载的方法，主要是先判断fragment是否准备好了和可见状态。
    //如果懒加载的fragment需要网络请求等，可以重写这个方法，通过状态进行判断fragment的可见状态，获取数据，start/stop等操作
    // 主方法
    @Synchronized
    open fun onPrepareStates() {
        // isPrepared is never reset, so any later call, such as onActivityCreated running again,
        // also calls lazyData. If setUserVisibleHint(true) never comes, lazyData is not reached
        // through this path.
        if (isPrepared) {
            lazyData()
        } else {
            isPrepared = true
        }
    }

    open fun onVisible() {
        if (mIsFirstVisible) { // 只走一次逻辑
            mIsFirstVisible = false
            onPrepareStates()
        }
    }

    abstract fun lazyData()
    open fun onInVisible() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // 执行可见逻辑
            onVisible()
        } else {
            // 执行不可见逻辑
            onInVisible()
        }
    }

    /**自动初始化变量*/
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): V = DataBindingUtil.inflate(inflater, layoutId, container, false)
}
