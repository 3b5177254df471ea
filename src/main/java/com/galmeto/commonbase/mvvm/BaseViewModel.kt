/*
 * Base ViewModel that turns UI requests (toasts, dialog dismissal, load states, activity
 * navigation and results) into values set on SingleLiveEvent fields of UiChangeLiveData, which a
 * view observes and acts on. Those events stay null until the matching init method on
 * mUiChangeLiveData runs. Most show and navigation methods then throw a RuntimeException, while
 * the toast and dialog methods do nothing. The class is also its own LifecycleOwner:
 * initLifecycleRegistry must run before lifecycle is read. onCleared releases every pending event
 * so none is delivered afterwards.
 */
package com.galmeto.commonbase.mvvm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.Transport
import com.galmeto.commonbase.R
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.bus.event.SingleLiveEvent
import com.galmeto.commonres.widget.load.EmptyCallback
import com.galmeto.commonres.widget.load.ErrorCallback
import com.galmeto.commonres.widget.load.LoadingCallback
import com.galmeto.commonres.widget.load.NoNetworkCallback

import app.mvvm.base.BundleAccessor
import app.mvvm.base.IntentCallback

open class BaseViewModel(app: Application) : AndroidViewModel(app), IViewModel, BundleAccessor,
    IntentCallback {

    override var bundle: Bundle? = null

    var intent: Intent? = null

    /**
     * Created on first access, but every event inside is null until one of its init methods runs,
     * so those must be called before this ViewModel posts anything.
     */
    val mUiChangeLiveData: UiChangeLiveData by lazy { UiChangeLiveData() }

    lateinit var lifecycleRegistry: LifecycleRegistry

    /**
     * Must run before lifecycle is read, because lifecycleRegistry is lateinit and reading it
     * earlier throws UninitializedPropertyAccessException; the registry starts in CREATED.
     */
    override fun initLifecycleRegistry() {
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Moving the own registry to DESTROYED stops anything that observes with this ViewModel as its
     * LifecycleOwner.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * 通知关闭dialog
     */
    @MainThread
    fun dismissDialog() {
        // clear posts null, which the observer receives once as the dismiss signal; if
        // initToastEvents never created the event, nothing happens.
        releaseEvent(mUiChangeLiveData.dismissDialogEvent)
        mUiChangeLiveData.dismissDialogEvent?.clear()
    }

    /**
     * 需要关闭Activity的时候
     *
     */
    @MainThread
    fun finishActivity() {
        // Requires initStartEvents; the null posted by clear is what the observer receives as the
        // finish signal.
        if (mUiChangeLiveData.finishActivityEvent == null) {
            throw RuntimeException(getApplication<Application>().getString(R.string.start_activity_finish_tips))
        }
        mUiChangeLiveData.finishActivityEvent?.clear()
    }

    /**
     * 设置Activity的返回值
     * @param resultCode
     * @param intent
     */
    @MainThread
    fun setActivityResult(resultCode: Int, intent: Intent?) {
        // Requires initActivityEvents; the observer receives the pair, e.g. (Activity.RESULT_OK,
        // data).
        if (mUiChangeLiveData.activityResultEvent == null) {
            throw RuntimeException(getApplication<Application>().getString(R.string.start_activity_finish_tips))
        }
        mUiChangeLiveData.activityResultEvent?.value = Pair(resultCode, intent)
    }

    override fun onActivityResult(resultCode: Int, intent: Intent?) {
        super<IntentCallback>.onActivityResult(resultCode, intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super<IntentCallback>.onNewIntent(intent)
    }

    override fun onIntentReceived(intent: Intent?) {
        super<IntentCallback>.onIntentReceived(intent)
    }

    @CallSuper
    override fun onCleared() {
        // Releasing here means a value set just before clearing is not handed to an observer that
        // is still attached.
        clearEvents()
    }


    //region Show UI
    @MainThread
    fun showCallback(clz: Class<out Callback>) {
        // showCallbackEvent and showLoadSirEvent are both created by initCallbackEvents; without
        // that call the load-state methods throw here.
        if (mUiChangeLiveData.showCallbackEvent == null) {
            throw RuntimeException(getApplication<Application>().getString(R.string.load_sir_tips))
        }
        mUiChangeLiveData.showCallbackEvent?.value = clz
    }

    @MainThread
    fun showLoadSir(clz: Class<out Callback>, transport: Transport) {
        if (mUiChangeLiveData.showLoadSirEvent == null) {
            throw RuntimeException(getApplication<Application>().getString(R.string.load_sir_tips))
        }
        // The Transport is not run here; it is handed to whatever observes showLoadSirEvent, which
        // decides when to apply it to the callback view.
        mUiChangeLiveData.showLoadSirEvent?.value = Pair(clz, transport)
    }

    @MainThread
    fun showSuccess() {
        if (mUiChangeLiveData.showCallbackEvent == null) {
            throw RuntimeException(getApplication<Application>().getString(R.string.load_sir_tips))
        }
        // Posts null instead of a callback class, so the observer receives null once as the
        // success state.
        mUiChangeLiveData.showCallbackEvent?.setValue(null)
    }

    @MainThread
    fun showPleaseWait() {
        // Reads the text through LibApplication.getSyncInstance() rather than this ViewModel's
        // application, then reuses the toast path.
        showLoadingMessage(LibApplication.getSyncInstance().getString(R.string.please_wait))
    }

    @MainThread
    fun showLoadingMessage(msg: String?) {
        releaseEvent(mUiChangeLiveData.toastEvent)
        // Does nothing when initToastEvents never created toastEvent.
        mUiChangeLiveData.toastEvent?.value = msg
    }


    fun showLoading() {
        showCallback(LoadingCallback::class.java)
    }

    fun showNoNetwork() {
        showCallback(NoNetworkCallback::class.java)
    }

    fun showEmpty() {
        showCallback(EmptyCallback::class.java)
    }

    /**
     * 提前创建的view，所以需要判空处理
     *
     * @param string
     */
    fun showEmptyWithHint(string: String) {
        // The hint is written only when the Transport runs and only if the string is non-empty.
        // The lookup is cast to TextView, so the layout must hold status_hint_content as a
        // TextView. The lambda then posts EmptyCallback through showCallbackEvent.
        showLoadSir(EmptyCallback::class.java) { context, view ->
            if (!TextUtils.isEmpty(string)) {
                val hintContent =
                    view.findViewById(com.galmeto.commonres.R.id.status_hint_content) as TextView
                hintContent.text = string
            }
            showEmpty()
        }
    }

    fun showError() {
        showCallback(ErrorCallback::class.java)
    }


    /**
     * 提前创建的view，所以需要判空处理
     *
     * @param hint
     */
    fun showErrorWithHint(hint: String?) {
        // Same flow as showEmptyWithHint with ErrorCallback; a null or empty hint keeps the
        // layout's default text and only switches to the error state.
        showLoadSir(ErrorCallback::class.java) { context, view ->
            if (!TextUtils.isEmpty(hint)) {
                val hintContent =
                    view.findViewById(com.galmeto.commonres.R.id.status_hint_content) as TextView
                hintContent.text = hint
            }
            showError()
        }

    }


    fun showContent() {
        showSuccess()
    }
    // endregion

    // region Acitvty相关事件
    /**
     * 启动Activity  不需要返回值
     * @param clazz
     */
    @MainThread
    fun startActivity(clazz: Class<out Activity>) {
        if (mUiChangeLiveData.startActivityForResultEvent == null) {
            throw RuntimeException(
                getApplication<Application>().getString(R.string.start_activity_for_result_tips)
            )
        }

        mUiChangeLiveData.startActivityForResultEvent?.setValue(clazz)
    }

    /**
     * 启动Activity 需要返回值
     * @param clazz
     * @param bundle
     */
    @MainThread
    fun startActivityForResult(clazz: Class<out Activity>, bundle: Bundle?) {
        // Requires initActivityEvents; the observer receives the class together with a bundle that
        // may be null.
        if (mUiChangeLiveData.startActivityForResultBundleEvent == null) {
            throw RuntimeException(
                getApplication<Application>().getString(R.string.start_activity_for_result_tips)
            )
        }
        mUiChangeLiveData.startActivityForResultBundleEvent?.setValue(Pair(clazz, bundle))
    }

    // endregion

    /** Drops the values still pending for the view, so none is delivered later. */
    fun clearEvents() {
        // Covers all ten events; releaseEvent skips null ones, so this works whichever init groups
        // were called.
        with(mUiChangeLiveData) {
            listOf(toastEvent, dismissDialogEvent, startActivityEvent, startActivityBundleEvent,
                startActivityForResultEvent, startActivityForResultBundleEvent, finishActivityEvent,
                activityResultEvent, showCallbackEvent, showLoadSirEvent).forEach { releaseEvent(it) }
        }
    }

    /** Forgets a value not yet delivered, so a new one replaces it. */
    private fun releaseEvent(event: LiveData<*>?) {
        (event as? SingleLiveEvent<*>)?.release()
    }

    /**
     * initCallbackEvents creates the load-state events, initToastEvents the message and dismiss
     * events, initActivityEvents the for-result and result events, and initStartEvents the plain
     * start and finish events. Calling an init method again replaces its events, so observers
     * attached to the old instances receive nothing further.
     */
    class UiChangeLiveData {
        /**
         * Toast消息通知事件
         */
        var toastEvent: SingleLiveEvent<String>? = null
        /**
         * 关闭Dialog的事件
         */
        var dismissDialogEvent: SingleLiveEvent<Any>? = null
        /**
         * 打开Activity的事件
         */
        var startActivityEvent: SingleLiveEvent<Class<out Activity>>? = null
        /**
         * 打开Activity的事件
         */
        var startActivityBundleEvent: SingleLiveEvent<Pair<Class<out Activity>, Bundle?>>? = null
        var startActivityForResultEvent: SingleLiveEvent<Class<out Activity>>? = null
        var startActivityForResultBundleEvent: SingleLiveEvent<Pair<Class<out Activity>, Bundle?>>? = null
        /**
         * 关闭Activity的事件
         */
        var finishActivityEvent: SingleLiveEvent<Any>? = null
        /**
         * 设置Activity返回值事件
         */
        var activityResultEvent: SingleLiveEvent<Pair<Int, Intent?>>? = null
        /**
         * 改变CallBack的ui的事件
         */
        var showCallbackEvent: SingleLiveEvent<Class<out Callback>>? = null
        /**
         * 在callback中显示view事件
         */
        var showLoadSirEvent: SingleLiveEvent<Pair<Class<out Callback>, Transport>>? = null

        fun initCallbackEvents() {
            showCallbackEvent = SingleLiveEvent()
            showLoadSirEvent = SingleLiveEvent()
        }

        fun initToastEvents() {
            toastEvent = SingleLiveEvent()
            dismissDialogEvent = SingleLiveEvent()
        }

        fun initActivityEvents() {
            startActivityForResultEvent = SingleLiveEvent()
            startActivityForResultBundleEvent = SingleLiveEvent()
            activityResultEvent = SingleLiveEvent()
        }

        fun initStartEvents() {
            startActivityEvent = SingleLiveEvent()
            startActivityBundleEvent = SingleLiveEvent()
            finishActivityEvent = SingleLiveEvent()
        }

    }
}
