package com.galmeto.module_product.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hongjay.retry.RequestRetry
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.scheme.GalmetoLinkHelper
import com.galmeto.commonres.widget.adapter.VpAdapter
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.commonservice.lottery.bean.DrawRequest
import com.galmeto.commonservice.user.service.UserProviderService
import com.galmeto.module_product.R
import com.galmeto.module_product.databinding.ProductActivityMainBinding
import com.galmeto.module_product.ui.category.ProductCategoryFragment
import com.galmeto.module_product.viewmodel.main.MainViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import app.event.CustomEvent
import app.event.EventBusUtils
import app.product.ProcessMode
import app.res.AppUtils
import app.ui.DebounceClickListener
import app.ui.UiFlags
import app.util2.DeviceIdentity
import app.util2.DeviceUtils
import app.util2.OaidHelper
import app.util2.PopupUtils
import app.util2.RouterUtils
import app.util2.RxUtils
import app.util2.ToastUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import app.util3.DebugLogger
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/product/MainTabActivity")
@NBSInstrumented
class MainTabActivity : DataBindingBaseActivity<ProductActivityMainBinding, MainViewModel>(
    R.layout.product_activity_main,
    ProcessMode.MULTI_PROCESS
) {
    /**
     * ARouter injects this by path; it stays null until injected, and the ?. calls skip it while
     * it is null.
     */
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    var loginService: LoginService? = null

    @Autowired(name = "/user/service/UserService")
    @JvmField
    var userService: UserProviderService? = null

    private var mineTitleView: CommonPagerTitleView? = null

    private var lastBackPressTime: Long = 0

    private var titles: MutableList<String> = ArrayList()

    private val fragments = ArrayList<Fragment>()

    private val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_WIFI_STATE
    )

    /**
     * 0x007c is 124; the permission result comes back with this request code.
     */
    private val permissionRequestCode = 0x007c

    private fun onTokenReceived(data: String) {
        DeviceUtils.saveDeviceUid(data, this)
        DeviceUtils.readDeviceUid(this)
    }


    /**
     * titles is the same list the navigator adapter reads when it builds tab views, so index 2
     * (the mine tab) is rewritten here before the indicator is refreshed.
     */
    fun updateLoginTab(isLogin: Boolean) {
        if (isLogin) {
            titles[2] = getString(R.string.product_tab_2)
        } else {
            titles[2] = getString(R.string.product_tab_3)
        }
        binding.indicator.navigator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE)
        binding.indicator.navigator.notifyDataSetChanged()
        // After logout the pager goes back to tab 0, so the mine page is not left on screen.
        if (!isLogin) {
            binding.viewPager.currentItem = 0
        }

    }

    /**
     * 检查是否拥有权限
     */
    fun hasPermissions(): Boolean {
        return EasyPermissions.hasPermissions(this, *permissions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val className = MainTabActivity::class.java.name
        // Tracing starts before super.onCreate so the whole creation is measured;
        // activityCreateEndIns is called on every exit path.
        NBSTraceEngine.startTracing(className)
        super.onCreate(savedInstanceState)
        // On an emulator only the popup is shown and its button finishes the activity; no
        // fragments, tabs or permission requests are set up.
        if (DeviceIdentity.isEmulator()) {
            PopupUtils.showIKnownPopOptions(
                this,
                "警告",
                "当前为模拟器环境，APP禁止使用",
                object : DebounceClickListener() {
                    override fun onSafeClick(v: View) {
                        finish()
                    }
                },
                false,
                false
            )
        } else {
            initFragments()
            initNavigator()
            requestPermissions()
            val oaidHelper = OaidHelper(object : OaidHelper.OaidCallback {
                override fun onOaidReceived(data: String) {
                    onTokenReceived(data)
                }
            })
            oaidHelper.requestOaid(this)


            if (CommonSetting.getInstance().isLogin) {
                userService?.fetchMemberChange(MemberChangeListener())
                var registerRetry = RequestRetry.a()
                    .setUploadClass(Class.forName("com.galmeto.module_lottery.api.request.UploadClass"))
                    .registerNetworkReceiver(LibApplication.getAppContext())
                    .setRetryTime(3)
                    .setSleepTime(10000)

                // Every order number left in drawErrorList is queued again as a DrawRequest;
                // logging out sets this list to null.
                CommonSetting.getInstance().drawErrorList.forEach { orderNo ->
                    registerRetry.addRequest(DrawRequest(orderNo))
                }

            }

            if (intent == null) {
                NBSAppInstrumentation.activityCreateEndIns()
                return
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("routeUrl"))) {
                GalmetoLinkHelper.with(LibApplication.getSyncInstance())
                    .setUri(Uri.parse(intent.getStringExtra("routeUrl")))
                    .navigation()
            }
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainTabActivity::class.java.name)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. Example: a first press at 10000 ms shows the
            // toast; a second at 11500 ms gives 1500, which is not above 2000, so the activity
            // finishes. The first press always shows the toast because lastBackPressTime starts at
            // 0.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.showBottomShortToast(this.getString(R.string.product_toast_finish))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 申请权限
     */
    fun requestPermissions() {
        // Runtime permissions exist only from API 23 (M); on older versions nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态申请权限
            DebugLogger.d(MainTabActivity::class.java.name, "checkLocationPermission: @AfterPermissionGranted")
            if (hasPermissions()) {
                // Already have permission
                DebugLogger.d(MainTabActivity::class.java.name, "checkLocationPermission: @AfterPermissionGranted")
            } else {
                // Do not have permissions, request them now
                val rationale = getString(R.string.product_remind)
                EasyPermissions.requestPermissions(this, rationale, permissionRequestCode, *permissions)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any>) {

        when (event.type) {
            // not logged in
            2 -> {
                // Logging out drops any draw order numbers still waiting to be retried.
                CommonSetting.getInstance().drawErrorList = null
                updateLoginTab(false)

            }

            // login succeeded
            1 -> {
                updateLoginTab(true)
                UiFlags.showDebugPanel = false
                ToastUtils.showBottomShortToast(this.getString(R.string.product_login_success))
                // After login the pager jumps straight to the mine tab, with no scroll animation.
                binding.viewPager.setCurrentItem(2, false)
            }

            // show the flag on the mine tab
            22 -> {
                // mineTitleView stays null until the navigator builds tab 2, and until then the
                // flag events do nothing.
                mineTitleView?.findViewById<View>(R.id.tab_flag)?.visibility = View.VISIBLE
            }
            // hide the flag on the mine tab
            23 -> {
                mineTitleView?.findViewById<View>(R.id.tab_flag)?.visibility = View.GONE
            }
            // back to the first tab
            8 -> {
                binding.viewPager.currentItem = 0
            }

        }
    }

    /**
     * 初始化Fragments
     */
    fun initFragments() {

        // Index 0 is the main tab, 1 is category and 2 is mine; updateLoginTab and the click
        // handler depend on this order.
        titles = mutableListOf(
            getString(R.string.product_tab_1),
            getString(R.string.product_tab_category),
            getString(R.string.product_tab_2)
        )
        val mainFragment = MainFragment.newInstance()
        val bundle: Bundle = Bundle()
        bundle.putString("title", titles[0])
        mainFragment.setArguments(bundle)

        // 我的
        val mineFragment =
            RouterUtils.getFragment(
                "/user/MinePageFragment"
            )
        fragments.add(mainFragment)
        val frag = ProductCategoryFragment()
        bundle.putString("title", titles[1])
        frag.arguments = bundle
        fragments.add(frag)
        // The mine fragment is added only when the router returns one.
        if (mineFragment != null) {
            fragments.add(mineFragment)
        }

        binding.viewPager.adapter = VpAdapter(supportFragmentManager, fragments)
    }

    /**
     * 初始化tab
     */
    fun initNavigator() {
        binding.indicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        // In adjust mode the tabs split the indicator width evenly.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                val contentView =
                    LayoutInflater.from(context).inflate(R.layout.product_simple_pager_title_layout, null)
                val imageView = contentView.findViewById<View>(R.id.title_img) as ImageView
                val textView = contentView.findViewById<View>(R.id.title_text) as TextView
                // While logged out, the mine title is switched to its logged-out label each time a
                // title view is built.
                if (!CommonSetting.getInstance().isLogin()) {
                    titles[2] = getString(R.string.product_tab_3)
                }
                textView.text = titles[index]
                // The mine tab view is kept so that events 22 and 23 can reach its tab_flag.
                if(index==2){
                    mineTitleView = simplePagerTitleView
                }
                simplePagerTitleView.setContentView(contentView)

                simplePagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        // Unselected colour and icons; any index other than 0 or 1 gets the mine
                        // icons.
                        textView.setTextColor(COLOR_TAB_NORMAL)
                        when (index) {
                            0 -> {
                                imageView.setImageResource(R.drawable.product_main_tab_normal_icon)
                            }

                            1 -> {
                                imageView.setImageResource(R.drawable.product_category_tab_normal_icon)
                            }
                            else -> {
                                imageView.setImageResource(R.drawable.product_mine_tab_normal_icon)
                            }
                        }
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        // Selected colour and icons, using the same index mapping as the
                        // unselected set.
                        textView.setTextColor(COLOR_TAB_SELECTED)
                        when (index) {
                            0 -> {
                                imageView.setImageResource(R.drawable.product_main_tab_select_icon)
                            }

                            1 -> {
                                imageView.setImageResource(R.drawable.product_category_tab_select_icon)
                            }
                            else -> {
                                imageView.setImageResource(R.drawable.product_mine_tab_select_icon)
                            }
                        }
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {

                    }
                }
                // Taps arriving within 500 ms of the previous one are dropped.
                RxUtils.getInstance().setThrottledClickListener(
                    simplePagerTitleView,
                    500
                ) {
                    // Tapping mine while logged out starts login and leaves the current page in
                    // place.
                    if (index == 2 && !CommonSetting.getInstance().isLogin) {
                        loginService?.login()
                    } else {
                        binding.viewPager.setCurrentItem(index, false)
                        // Tapping the main tab also resets the scroll of MainFragment, which is
                        // always at fragments[0].
                        if (index == 0) {
                            (fragments[0] as MainFragment).resetScroll()
                        }
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        binding.indicator.navigator = commonNavigator
        // A limit of 5 is above the tab count, so every page stays alive when it is off screen.
        binding.viewPager.offscreenPageLimit = 5

        ViewPagerHelper.bind(binding.indicator, binding.viewPager)
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }


    /**
     * When the activity is reused, onCreate does not run again, so routeUrl is handled here too.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent==null){
            return
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("routeUrl"))) {
            GalmetoLinkHelper.with(LibApplication.getSyncInstance())
                .setUri(Uri.parse(intent.getStringExtra("routeUrl")))
                .navigation()
        }
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainTabActivity::class.java.name)
        super.onResume()
        CommonSetting.getInstance().nextPlaceholder
        // Event 21 is posted on every resume.
        EventBusUtils.post(CustomEvent<Any>(21))
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainTabActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainTabActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainTabActivity::class.java.name)
        super.onStop()
    }

    companion object {
        /**
         * Each colour is resolved once, on first use, and then shared by all instances.
         */
        val COLOR_TAB_NORMAL by lazy { AppUtils.getColorById(R.color.color_666666) }
        val COLOR_TAB_SELECTED by lazy { AppUtils.getColorById(R.color.theme_colorAccent) }
    }

}
