package app.mvvm.base

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import app.common.status.lifecycle.LifecycleBinder
import app.ui.UiFlags
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * ViewBinding 绑定宿主
 */
interface BaseBindingHost<V : ViewBinding, VM : BaseViewModel> : BundleAccessor {

    /**
     * 初始化ViewBinding
     */
    fun initBinding(inflater: LayoutInflater, container: ViewGroup?): V

    /**
     *  初始化ViewModel
     */
    fun getViewModel(viewModelStoreOwner: ViewModelStoreOwner): VM {
        //这里使用反射拿到所需的viewModelClass
        val type = javaClass.genericSuperclass
        var vmClass: Class<out BaseViewModel>? = null
        // The VM class comes from the second type argument of the implementer's direct superclass;
        // if that is not a concrete class, a BaseViewModel is created instead.
        if (type is ParameterizedType) {
            (type.actualTypeArguments[1] as? Class<*>)?.let { cls ->
                vmClass = cls as Class<out BaseViewModel>
            }
        }

        // Instances are cached per store owner and built with the application-wide factory.
        val viewModel = ViewModelProvider(
            viewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory(LibApplication.getInstance())
        )[vmClass ?: BaseViewModel::class.java] as VM

        // The bundle is reassigned even when a cached instance is returned.
        viewModel.bundle = bundle
        return viewModel
    }

    /** Reads the screen's arguments, before the view model events are observed. */
    fun initParam() {}

    /** Sets the default look of the screen once its view model exists. */
    fun initDefaultState() {}

    fun initToolbar() {}

    /** Observes the view model's own live data. */
    fun initViewObservable() {}

    /** Loads the screen's data; runs last in its setup. */
    fun initData() {}

    fun onActivityResultOk(intent: Intent) {}

    fun onActivityResultCanceled(intent: Intent) {}

    fun onInitialize() {}

    fun onActivated() {}

    fun onDeactivated() {}

    fun isFeatureEnabled(): Boolean = UiFlags.showToast

    fun isAltFeatureEnabled(): Boolean = UiFlags.cancelable

    fun bindLifecycle(owner: LifecycleOwner) {
        LifecycleBinder.attach(owner)
        LifecycleBinder.register(this)
    }

    fun unbindLifecycle() {
        LifecycleBinder.unregister(this)
    }
}
