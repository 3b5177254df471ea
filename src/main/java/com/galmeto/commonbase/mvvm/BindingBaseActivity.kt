/*
 * Base activity that forwards each lifecycle callback it overrides to DotActivityLifeCycleManager
 * and reports page start and end to TCAgent. In onCreate it stores itself as the context, styles
 * the status bar, and optionally registers with EventBusUtils and runs ARouter injection. The four
 * open hooks in the region below are read only in onCreate and onDestroy, so subclasses steer this
 * setup by overriding them.
 */
package com.galmeto.commonbase.mvvm

import android.content.Context
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import app.util2.ScreenUtil
import app.event.EventBusUtils
import com.tendcloud.dot.DotActivityLifeCycleManager
import com.tendcloud.tenddata.TCAgent
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 只是为了方便初始化context 和 基类通用处理
 */
abstract class BindingBaseActivity : AppCompatActivity() {
    private val className = javaClass.simpleName

    private lateinit var mContext: Context

    fun setContext(context: Context) {
        this.mContext = context
    }

    /**
     * mContext is lateinit and assigned only in onCreate, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun getContext(): Context {
        return mContext
    }

    fun getClassName(): String {
        return className
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState)
        setContext(this)
        val color = getStatusBarColor()
        // Zero selects a transparent status bar. The default -0x1 is nonzero, so unless a subclass
        // returns 0 the bar is painted with the returned color.
        if (color == 0) {
            ScreenUtil.setTransparentStatusBar(this)
        } else {
            ScreenUtil.setStatusBarColor(this, color)
        }
        // isLightStatusBar defaults to true, so setLightMode is the default branch.
        if (isLightStatusBar()) {
            ScreenUtil.setLightMode(this)
        } else {
            ScreenUtil.setDarkMode(this)
        }
        if (usesEventBus()) {
            EventBusUtils.registerIfNeeded(this)
        }
        if (shouldRegisterListener()) {
            // 子类需要时由 ARouter 注入页面参数
            ARouter.getInstance().inject(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this)
        if (usesEventBus()) {
            EventBusUtils.dispatch(this)
        }
    }

    override fun onPause() {
        super.onPause()
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this)
        // Uses the same localClassName as onPageStart in onResume, so each page's start and end
        // records share one name.
        TCAgent.onPageEnd(this, localClassName)
    }

    override fun onResume() {
        super.onResume()
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this)
        TCAgent.onPageStart(this, localClassName)
    }

    // region 默认值，子类可重写
    open fun usesEventBus(): Boolean {
        return false
    }

    /**
     * Gates only the ARouter.inject call in onCreate; nothing else reads it.
     */
    open fun shouldRegisterListener(): Boolean {
        return false
    }

    open fun isLightStatusBar(): Boolean {
        return true
    }

    @ColorInt
    open fun getStatusBarColor(): Int {
        return -0x1
    }
    // endregion

    override fun onStart() {
        super.onStart()
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this)
    }

    override fun onStop() {
        super.onStop()
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this)
    }
}
