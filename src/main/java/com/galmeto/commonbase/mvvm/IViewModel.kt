package com.galmeto.commonbase.mvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle，为了获取Lifecycle接口，ViewModel必须实现了LifecycleOwner接口
 */
interface IViewModel : DefaultLifecycleObserver, LifecycleOwner {
    /** Creates the view model's own lifecycle; runs before it is observed. */
    fun initLifecycleRegistry()
}
