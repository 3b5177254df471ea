package com.galmeto.commonbase.bus.event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import app.util3.Logger

import java.util.concurrent.atomic.AtomicBoolean

/**
 * SingleLiveEvent是从 MutableLiveData 扩展而来，在MutableLiveData 的 基础上修改为同一时间只有一个观察者生效，来避免Event 的问题。
 * LiveData不能表示Event、 网络回调结果 这种 一次性消耗的数据，SingleLiveEvent能保证，一次性数据 不会重复 “消耗” 两次
 * @param T
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * 标志是否有尚未分发给观察者的新数据
     */
    private val pending = AtomicBoolean(false)

    /**
     * Each observer is wrapped, and the first wrapper to reset pending takes the value. Later
     * observers skip it, so only one is notified per value, and a re-subscribing observer gets no
     * replay.
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        if (hasActiveObservers()) {
            Logger.i(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T?> { t: T? ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // pending must be set before super.setValue, because dispatch to the wrappers runs
        // synchronously inside it.
        pending.set(true)
        super.setValue(t)
    }

    /** Marks the current value as delivered, so no observer receives it any more. */
    fun release() {
        pending.set(false)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun clear() {
        // Sends null as a new event, so the observer receives onChanged(null).
        value = null
    }

}
