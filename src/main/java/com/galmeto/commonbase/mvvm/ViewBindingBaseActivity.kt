/*
 * Base activity that ties a ViewBinding, a ViewModel and LoadSir together and turns the
 * ViewModel's UI LiveData events into navigation, results and dialogs. onCreate fixes the order:
 * the binding is inflated, initView sets the content and obtains the ViewModel, and only then do
 * event observation, toolbar, LoadSir and data setup run, so every later step may read viewModel.
 * Launches that expect a result share one launcher, registered once, whose callback splits by
 * result code and forwards to both the activity hooks and the ViewModel. onDestroy detaches the
 * ViewModel from the lifecycle.
 */
package com.galmeto.commonbase.mvvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonres.widget.dialog.CustomLayoutDialog
import app.mvvm.base.BaseBindingHost
import app.mvvm.base.IntentCallback
import app.mvvm.base.LoadSirHost
import app.mvvm.base.LoadingDialogHost

abstract class ViewBindingBaseActivity<V : ViewBinding, VM : BaseViewModel> :
    BindingBaseActivity(), BaseBindingHost<V, VM>, LoadingDialogHost, LoadSirHost, IntentCallback {

    /**
     * ViewBinding
     */
    lateinit var binding: V

    /**
     * ViewModel
     */
    lateinit var viewModel: VM

    /**
     * ActivityResultLauncher
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * LoadSir [LoadService]
     */
    lateinit var loadService: LoadService<*>

    /**
     * 加载对话框
     */
    val loadingDialog: CustomLayoutDialog by lazy {
        // Built on first access, so the layout id is read only when a dialog event first needs the
        // dialog.
        CustomLayoutDialog(
            this@ViewBindingBaseActivity,
            getLoadingDialogLayoutId()
        )
    }

    /**
     * Builds the intent from the map or bundle through BaseUtils and starts it with no result
     * expected.
     */
    fun startActivityByParams(
        clz: Class<out Activity?>?,
        map: Map<String, *>? = null,
        bundle: Bundle? = null
    ) {
        startActivity(
            BaseUtils.getIntentByMapOrBundle(
                this@ViewBindingBaseActivity,
                clz,
                map,
                bundle
            )
        )
    }

    fun startActivityForResultByParams(
        clz: Class<out Activity?>?,
        map: Map<String, *>? = null,
        bundle: Bundle? = null
    ) {
        // Ensures the launcher exists; androidx refuses a first registration made once the
        // activity is already started, so this only works late if observeUiChangeEvents registered
        // it earlier.
        registerActivityResultLauncher()
        activityResultLauncher.launch(
            BaseUtils.getIntentByMapOrBundle(
                this@ViewBindingBaseActivity,
                clz,
                map,
                bundle
            )
        )
    }

    /**
     * Activity and IntentCallback both declare onNewIntent; the activity's runs.
     */
    public override fun onNewIntent(intent: Intent?) {
        super<BindingBaseActivity>.onNewIntent(intent)
    }

    /**
     * 获取 Intent
     * @return [Intent]
     */
    open fun getLaunchIntent(): Intent? = intent

    /**
     * 获取 ViewModel
     * @return ViewModel
     */
    fun getViewModelCompat(): VM = viewModel

    /**
     * 初始化 LoadSir
     */
    open fun initLoadSir() {
        // Without a target nothing is registered and loadService stays uninitialized, so any later
        // read of it would throw.
        if (getLoadSirTarget() != null) {
            loadService =
                LoadSir.getDefault().register(getLoadSirTarget()) { onLoadSirReload() }
            viewModel.mUiChangeLiveData.initCallbackEvents()
            viewModel.mUiChangeLiveData.showCallbackEvent?.observe(this) {
                // A null callback class means success: the content is shown and onLoadSirSuccess
                // runs; any other value shows that callback page.
                if (it == null) {
                    loadService.showSuccess()
                    onLoadSirSuccess()
                } else {
                    loadService.showCallback(it)
                    onLoadSirShowed(it)
                }
            }
            viewModel.mUiChangeLiveData.showLoadSirEvent?.observe(this) {
                if (it != null) {
                    // Null pairs are ignored; otherwise both halves go to the registered service.
                    loadService.setCallBack(it.first, it.second)
                }
            }
        }
    }

    /**
     * 注册自定义的 ActivityResultCallback
     */
    fun registerActivityResultLauncher() {
        // The guard makes registration happen once; later calls reuse the same launcher.
        if (!this::activityResultLauncher.isInitialized) {
            activityResultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // Missing result data is replaced by an empty Intent, so hooks and the
                    // ViewModel always receive a non-null intent.
                    val intent = it.data ?: Intent()
                    // For example, RESULT_OK goes to onActivityResultOk and onIntentReceived,
                    // while a custom code such as 5 goes to onActivityResult(5, intent) on both
                    // sides.
                    when (it.resultCode) {
                        Activity.RESULT_OK -> {
                            onActivityResultOk(intent)
                            viewModel.onIntentReceived(intent)
                        }

                        // A cancelled result reaches the ViewModel as a result with its code.
                        Activity.RESULT_CANCELED -> {
                            onActivityResultCanceled(intent)
                            viewModel.onActivityResult(it.resultCode, intent)
                        }

                        else -> {
                            onActivityResult(it.resultCode, intent)
                            viewModel.onActivityResult(it.resultCode, intent)
                        }
                    }
                }
        }
    }

    /**
     * ViewModel 与 View 交互 标准事件订阅
     */
    fun observeUiChangeEvents() {
        // Each flag gates its own group of event setup and observers; a disabled group leaves
        // those LiveData unobserved.
        if (isFeatureEnabled()) {
            // main thread event
            viewModel.mUiChangeLiveData.initStartEvents()

            viewModel.mUiChangeLiveData.finishActivityEvent?.observe(this) {
                finish()
            }

            viewModel.mUiChangeLiveData.startActivityEvent?.observe(this) {
                // The event carries only a class, so a plain explicit Intent without extras is
                // started.
                startActivity(Intent(this, it))
            }

            viewModel.mUiChangeLiveData.startActivityBundleEvent?.observe(this) {
                startActivityByParams(it?.first, null, it?.second)
            }
        }
        if (isAltFeatureEnabled()) {
            // main thread event
            viewModel.mUiChangeLiveData.initActivityEvents()
            // registered here, in onCreate: a launcher registered at the first launch (RESUMED) is refused
            registerActivityResultLauncher()

            viewModel.mUiChangeLiveData.startActivityForResultEvent?.observe(this) {
                // Only the class is passed; map and bundle default to null.
                startActivityForResultByParams(it)
            }

            viewModel.mUiChangeLiveData.startActivityForResultBundleEvent?.observe(this) {
                startActivityForResultByParams(it?.first, null, it?.second)
            }

            viewModel.mUiChangeLiveData.activityResultEvent?.observe(this) {
                // With an intent, the code and intent are set; with only a code, just the code is
                // set, e.g. (RESULT_OK, null) sets RESULT_OK; a null pair or null code sets
                // nothing.
                if (it?.second != null) {
                    setResult(it.first, it.second)
                } else {
                    if (it != null && it.first != null) {
                        setResult(it.first!!)
                    }
                }
            }
        }
        if (isDialogEventEnabled()) {
            // main thread event
            viewModel.mUiChangeLiveData.initToastEvents()

            viewModel.mUiChangeLiveData.toastEvent?.observe(this) {
                // The toast event's payload is shown through the loading dialog rather than a
                // toast.
                showLoadingDialog(loadingDialog, it)
            }
            viewModel.mUiChangeLiveData.dismissDialogEvent?.observe(this) {
                dismissLoadingDialog(loadingDialog)
            }
        }
    }

    /**
     * 初始化布局控件视图
     */
    @CallSuper
    open fun initView() {
        // binding is already assigned by onCreate before this runs, so reading its root is valid
        // here.
        setContentView(binding.root)
        viewModel = getViewModel(this)
        // The ViewModel receives the launch intent before it is added as a lifecycle observer, so
        // its lifecycle callbacks can read it.
        viewModel.intent = getLaunchIntent()
        lifecycle.addObserver(viewModel)
        viewModel.initLifecycleRegistry()
    }

    /**
     * Extras of the current intent; null when it carries none.
     */
    override val bundle: Bundle?
        get() = intent.extras

    @CallSuper
    override fun onCancelLoadingDialog() {
        // Cancelling the dialog clears the ViewModel's pending events.
        viewModel.clearEvents()
    }

    /**
     * 初始化 Activity
     * @param savedInstanceState [Bundle]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before initView, which needs binding.root; the null container means the view is
        // not attached to a parent here.
        binding = initBinding(layoutInflater, null)
        initView()
        initDefaultState()
        observeUiChangeEvents()
        initViewObservable()
        initToolbar()
        initLoadSir()
        initData()
    }

    /**
     * 销毁 Activity
     */
    override fun onDestroy() {
        super.onDestroy()
        // The ViewModel added in initView stops receiving lifecycle events from this activity.
        lifecycle.removeObserver(viewModel)
        unbindLifecycle()
    }

    /**
     * Subclasses inflate their own binding; onCreate calls this once with a null container.
     */
    abstract override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): V

    /** This screen as a Context (what the user and cash-out screens hand to pops and helpers). */
    val context2: android.content.Context
        get() = this

    /** Tag the user screens log under. */
    open fun getLogTag(): String = javaClass.simpleName
}
