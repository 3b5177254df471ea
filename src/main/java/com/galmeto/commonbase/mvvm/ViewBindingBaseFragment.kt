/*
 * Base fragment that inflates a view binding, attaches a view model and turns the view model's
 * UI-change LiveData into navigation, dialog and load-state actions. onCreate registers the
 * activity-result launcher and optional EventBus and ARouter hooks. onCreateView fills mBinding.
 * onViewCreated then runs the init steps in a fixed order, and initViewAndViewModel must come
 * first because every later step reads mViewModel. Lifecycle callbacks also report page timing and
 * visibility to tracing and analytics hooks, using the class name and toString() as keys.
 */
package com.galmeto.commonbase.mvvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonres.widget.dialog.CustomLayoutDialog
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotFragmentManager
import com.tendcloud.tenddata.TCAgent
import app.event.EventBusUtils
import app.mvvm.base.BaseBindingHost
import app.mvvm.base.IntentCallback
import app.mvvm.base.LoadSirHost
import app.mvvm.base.LoadingDialogHost

@NBSInstrumented
abstract class ViewBindingBaseFragment<V : ViewBinding, VM : BaseViewModel>(
    val sharedViewModel: Boolean = false
) : BaseBindingHost<V, VM>, Fragment(), LoadingDialogHost, LoadSirHost, IntentCallback {


    lateinit var mBinding: V

    lateinit var mViewModel: VM

    /**
     * Lazy, so the dialog is built only when a toast or dismiss event first fires;
     * requireActivity() throws if the fragment is detached at that moment.
     */
    private val mLoadingDialog: CustomLayoutDialog by lazy {
        CustomLayoutDialog(requireActivity(), getLoadingDialogLayoutId())
    }

    /**
     * Exposes the fragment arguments to the host interface; it is null when no arguments were set.
     */
    override val bundle: Bundle?
        get() = arguments

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Registering here keeps the launcher ahead of the STARTED state, which
        // registerForActivityResult requires.
        initStartActivityForResult()
        if (useEventBus()) {
            EventBusUtils.registerIfNeeded(this)
        }

        if (useRouterInject()) {
            ARouter.getInstance().inject(this)
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "com.galmeto.commonbase.mvvm.ViewBindingBaseFragment",
            container
        )
        // mBinding is assigned only here, so reading it before onCreateView throws an
        // uninitialized-property error.
        mBinding = initBinding(inflater, container)
        val inflate: View = mBinding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "com.galmeto.commonbase.mvvm.ViewBindingBaseFragment"
        )
        return inflate
    }

    /**
     * 初始化ViewModel
     */
    @CallSuper
    open fun initViewAndViewModel() {
        // With sharedViewModel true the activity is passed as the owner, so fragments of one
        // activity asking for the same type can get one instance; otherwise the owner is this
        // fragment.
        mViewModel = if (sharedViewModel) {
            getViewModel(requireActivity())
        } else {
            getViewModel(this)
        }
        // The matching removeObserver runs in onDestroy.
        lifecycle.addObserver(mViewModel)//让viewmodel接管生命周期

        mViewModel.initLifecycleRegistry()
    }

    /**
     * 事件处理
     */
    fun initUiChangeLiveData() {
        // Each flag group first calls an init method that creates its events; the events are
        // nullable and observed with ?., so a group whose event stays null attaches no observer.
        if (isFeatureEnabled()) {
            mViewModel.mUiChangeLiveData.initStartEvents()
            //关闭界面
            mViewModel.mUiChangeLiveData.finishActivityEvent?.observe(this) {
                activity?.finish()
            }
            //跳入新页面
            mViewModel.mUiChangeLiveData.startActivityEvent?.observe(this) {
                startActivity(Intent(activity, it))
            }
            mViewModel.mUiChangeLiveData.startActivityBundleEvent?.observe(this) {
                // The pair carries the target class first and an optional Bundle second; a null
                // pair passes nulls to the helper.
                startActivity(it?.first, bundle = it?.second)
            }
        }
        if (isAltFeatureEnabled()) {
            mViewModel.mUiChangeLiveData.initActivityEvents()
            mViewModel.mUiChangeLiveData.startActivityForResultEvent?.observe(this) {
                startActivityForResult(it)
            }
            mViewModel.mUiChangeLiveData.startActivityForResultBundleEvent?.observe(this) {
                startActivityForResult(it?.first, bundle = it?.second)
            }
        }
        if (isDialogEventEnabled()) {
            mViewModel.mUiChangeLiveData.initToastEvents()
            mViewModel.mUiChangeLiveData.toastEvent?.observe(this) {
                // The event value is handed to the dialog, so each toast event shows the one
                // lazily built loading dialog.
                showLoadingDialog(mLoadingDialog, it)
            }
            mViewModel.mUiChangeLiveData.dismissDialogEvent?.observe(this) {
                dismissLoadingDialog(mLoadingDialog)
            }
        }
    }

    @CallSuper
    override fun onCancelLoadingDialog() {
        // Cancelling the dialog clears the view model's pending events, so queued UI actions are
        // dropped.
        mViewModel.clearEvents()
    }


    open fun useEventBus(): Boolean = false

    open fun useRouterInject(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        // mViewModel is lateinit, so this needs initViewAndViewModel to have run during
        // onViewCreated.
        lifecycle.removeObserver(mViewModel)

        if (useEventBus()) {
            EventBusUtils.dispatch(this)
        }
        unbindLifecycle()
    }

    /**
     * Observes with the fragment as lifecycle owner, so updates stop once the fragment is
     * destroyed.
     */
    fun <T> observe(liveData: LiveData<T>, onChanged: (T?) -> Unit) {
        liveData.observe(this) { onChanged(it) }
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "com.galmeto.commonbase.mvvm.ViewBindingBaseFragment"
        )
        super.onResume()
        // Only reports as visible when the hint is set; the hint changes themselves are reported
        // in setUserVisibleHint.
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false)
        }

        if (activity != null) {
            TCAgent.onPageStart(activity?.applicationContext, toString())
        }
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "com.galmeto.commonbase.mvvm.ViewBindingBaseFragment"
        );
    }

    open fun initLoadSir() {
        //注册加载视图
        if (getLoadSirTarget() != null) {
            // The lambda runs when the user taps retry on a LoadSir callback view.
            mLoadService = LoadSir.getDefault().register(getLoadSirTarget()) {
                //点击重试时触发的操作
                onLoadSirReload()
            }
            mViewModel.mUiChangeLiveData.initCallbackEvents()
            mViewModel.mUiChangeLiveData.showCallbackEvent?.observe(this) {
                // A null value means success: the real content is shown and onLoadSirSuccess
                // follows; any other value is treated as the callback class to show.
                if (it == null) {
                    mLoadService.showSuccess()
                    onLoadSirSuccess()
                } else {
                    mLoadService.showCallback(it)
                    onLoadSirShowed(it)
                }
            }
            mViewModel.mUiChangeLiveData.showLoadSirEvent?.observe(this) {
                if (it != null) {
                    // The pair is applied as setCallBack(first, second) on the registered service;
                    // null pairs are ignored.
                    mLoadService.setCallBack(it.first, it.second)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DotFragmentManager.onViewCreated(this, view, savedInstanceState)
        // Order matters: the view model comes first, events are wired before initViewObservable
        // and initLoadSir, and initData runs last so its results reach observers that are already
        // attached.
        initViewAndViewModel()
        initParam()
        initUiChangeLiveData()
        initViewObservable()
        initLoadSir()
        initData()
    }

    /**
     * Assigned only when getLoadSirTarget() is non-null; the observers that use it are attached
     * only in that branch.
     */
    private lateinit var mLoadService: LoadService<*>
    private lateinit var mStartActivityForResult: ActivityResultLauncher<Intent>

    private fun initStartActivityForResult() {
        // The launcher is registered only once, in onCreate; later calls reuse it.
        if (!::mStartActivityForResult.isInitialized) {
            // The isInitialized guard makes repeat calls from startActivityForResult do nothing.
            mStartActivityForResult = this@ViewBindingBaseFragment
                .registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // A missing result Intent is replaced by an empty one, so callbacks never
                    // receive null.
                    val data = it.data ?: Intent()
                    // RESULT_OK and RESULT_CANCELED go to their own fragment callbacks and every
                    // other code goes to onActivityResult; the view model hears a cancel through
                    // onActivityResult with its code. Each time the fragment callback runs first.
                    when (it.resultCode) {
                        Activity.RESULT_OK -> {
                            onActivityResultOk(data)
                            mViewModel.onIntentReceived(data)
                        }
                        Activity.RESULT_CANCELED -> {
                            onActivityResultCanceled(data)
                            mViewModel.onActivityResult(it.resultCode, data)
                        }
                        else -> {
                            onActivityResult(
                                it.resultCode,
                                data
                            )
                            mViewModel.onActivityResult(it.resultCode, data)
                        }
                    }
                }
        }
    }

    fun startActivityForResult(
        clz: Class<out Activity?>?,
        map: Map<String, *>? = null,
        bundle: Bundle? = null
    ) {
        // Once onCreate has run, this call is a no-op and the existing launcher is reused.
        initStartActivityForResult()
        // BaseUtils builds the Intent from the class plus either the map or the bundle extras.
        mStartActivityForResult.launch(BaseUtils.getIntentByMapOrBundle(activity, clz, map, bundle))
    }

    fun startActivity(
        clz: Class<out Activity?>?,
        map: Map<String, *>? = null,
        bundle: Bundle? = null
    ) {
        // Same Intent building as startActivityForResult, but launched without a result callback.
        val intent = BaseUtils.getIntentByMapOrBundle(activity, clz, map, bundle)
        startActivity(intent)
    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        // Reports only while resumed; before that, onResume reports visibility.
        if (isResumed) {
            DotFragmentManager.onVisibilityChangedToUser(
                this,
                isVisibleToUser,
                true
            )
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible);
        super.onPause()

        // Mirrors onResume: visibility is reported as lost only if the hint said visible.
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false)
        }

        if (activity != null) {
            // Uses the same toString() key as onPageStart in onResume, pairing the page start and
            // end.
            TCAgent.onPageEnd(activity?.applicationContext, toString())
        }
    }


    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,"com.galmeto.commonbase.mvvm.ViewBindingBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(javaClass.name,"com.galmeto.commonbase.mvvm.ViewBindingBaseFragment");
    }

    /** The hosting activity as a Context (pops opened from the fragment). */
    val activityContext: android.content.Context
        get() = requireActivity()
}
