/*
 * Observer that logs and posts a CustomEvent through EventBusUtils when its observed lifecycle
 * reaches ON_STOP, and only logs at ON_START; which lifecycle it watches depends on where it is
 * added.
 */
package com.galmeto.commonbase.mvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util3.DebugLogger

class LifecycleChecker : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppToBackground() {
        DebugLogger.log("App", "到后台了: ")
        EventBusUtils.postEvent(CustomEvent<Any>(37))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppToForeground() {
        DebugLogger.log("App", "回到前台")
    }
}
