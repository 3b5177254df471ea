/*
 * Hosts the live module's main screen: a three-page ViewPager with a custom bottom tab bar, plus
 * startup work such as permission requests, remote-config and update prompts, deep-link routing
 * and pending sect-join handling. onCreate builds the fragments first, then the indicator, then
 * requests permissions and routes any incoming link. initToolbar and initData start LiveVM
 * requests and observe the results, which open popups or reveal content. tabTitles, fragments,
 * pendingTabIndex and titleView are shared by the tab builder, updateLoginTabs and the EventBus
 * handler. That handler switches pages, refreshes data or toggles the mine-tab badge by event
 * type. The generated injector fills the @Autowired fields.
 */
package com.galmeto.module_live.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.scheme.GalmetoLinkHelper
import com.galmeto.commonbase.widget.pop.UpdatePop
import com.galmeto.commonres.widget.adapter.VpAdapter
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService
import com.galmeto.commonservice.product.bean.GetAppConfigResponse
import com.galmeto.commonservice.sect.service.SectProviderService
import com.galmeto.commonservice.user.bean.MemberChangeRsp
import com.galmeto.commonservice.user.service.UserProviderService
import com.galmeto.module_live.R
import com.galmeto.module_live.api.response.ReceiveCoinsRsp
import com.galmeto.module_live.databinding.ActivityLiveBinding
import com.galmeto.module_live.ui.dialog.ReceiveCoinsPop
import com.galmeto.module_live.ui.dialog.SectCreateFailPop
import com.galmeto.module_live.viewmodel.LiveVM
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotXOnPageChangeListener
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import app.event.CustomEvent
import app.event.EventBusUtils
import app.ui.DebounceClickListener
import app.ui.UiFlags
import app.util2.DeviceIdentity
import app.util2.DeviceUtils
import app.util2.OaidHelper
import app.util2.PopupUtils
import app.util2.RouterUtils
import app.util2.RxUtils
import app.util2.ToastUtils
import app.util2.ResultCallback
import app.core.AppConstants
import app.res.AppUtils
import app.common.AppSetting
import app.user.UserConfig
import app.room.nav.RoomNavigator
import app.util3.DebugLogger
import java.util.Locale

@Route(path = "/live/MainAct")
@NBSInstrumented
class LiveActivity : DataBindingBaseActivity<ActivityLiveBinding, LiveVM>(
    R.layout.activity_live,
    AppConstants.CONST_VALUE
) {
    /**
     * Filled from the boolean "bundleUri" extra by the injector. When true, onCreate and
     * onNewIntent also navigate to CommonSetting's stored intentData.
     */
    @JvmField
    @Autowired(name = "bundleUri")
    var bundleUri = false
    // 上次返回键点击时间
    private var lastBackPressTime: Long = 0L
    /**
     * Title view of tab index 2, kept by getTitleView so that events 22 and 23 can show or hide
     * its tab_flag badge. It stays null until the navigator builds that tab.
     */
    private var titleView: CommonPagerTitleView? = null
    /**
     * Page to land on after login or when the remote config asks for it. It is 0 by default and
     * set to 1 by handleAppConfig for listed channels; updateLoginTabs and events 1 and 8 read it.
     */
    private var pendingTabIndex = 0
    /**
     * Replaced wholesale by initFragments. Slot 2 is rewritten with login-dependent text, so the
     * list must hold at least three entries before updateLoginTabs or the navigator runs.
     */
    private var tabTitles = mutableListOf<String>()
    /**
     * Pages in tab order. The product and mine pages are added only if the router resolves them,
     * so this can hold fewer than three entries while tabTitles always holds three.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Lower-case names, compared in handleAppConfig against the app's channel name after
     * lower-casing it.
     */
    private val channels = arrayOf("huawei", "xiaomi", "vivo", "oppo", "yybao", "360")
    /**
     * Requested together by requestLocationPermission; push setup needs every one of them granted.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_WIFI_STATE
    )
    private val permissionRequestCode = 124
    /**
     * Loading and error state views wrap the binding root, so binding must already exist when this
     * is called.
     */
    override fun getLoadSirTarget(): Any = binding!!.root

    companion object {
        /**
         * Resolved once, on the first tab colour change, and shared by every instance.
         */
        private val COLOR_TAB_NORMAL: Int by lazy { AppUtils.getColorById(R.color.color_666666) }
        private val COLOR_TAB_SELECTED: Int by lazy { AppUtils.getColorById(R.color.theme_colorAccent) }
    }

    // 充值到账弹窗
    private fun showReceiveCoinsPop(rsp: ReceiveCoinsRsp) {
        // Outside touches and Back are ignored, so only ReceiveCoinsPop itself can close the
        // popup.
        XPopup.Builder(getContext())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(ReceiveCoinsPop(getContext(), rsp))
            .show()
    }

    // 开关
    private fun handleAppConfig(d: GetAppConfigResponse?) {
        // A null config skips showContent below, so the screen keeps whatever load state it had.
        if (d == null)
            return
        val list = channels.asList()
        // Example: channel name "Xiaomi" becomes "xiaomi" and matches; with checkState 1 the start
        // tab becomes page 1.
        if (list.contains(CommonSetting.getInstance().channelName.toString().lowercase(Locale.getDefault()))
            && d.data.checkState == 1
        ) {
            pendingTabIndex = 1
            // Posted as sticky, so the event is delivered even if it is posted before the
            // subscriber registers. Type 8 moves the pager to pendingTabIndex.
            EventBusUtils.postSticky(CustomEvent<Any>(8))
        }
        viewModel.showContent()
        // 检查升级
        val checkResult = d.data.latestVersionInfo.checkResult
        val versionName = d.data.latestVersionInfo.versionName
        // The prompt shows only for checkResult 3, or for 2 when versionName differs from the
        // saved skipped version. Example: saved "2.1" with latest "2.1" and result 2 returns;
        // latest "2.2" with result 2 shows the popup; 0 or 1 always returns.
        if (checkResult == 1 || checkResult == 0
            || !((versionName != CommonSetting.getInstance().kkSp.getString("update_version", "")
                    && checkResult == 2) || checkResult == 3)
        ) return
        val pop = UpdatePop(getContext(), d.data.latestVersionInfo)
        // 立即更新
        pop.setOnAgreeListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                AppUtils.openMarket(
                    getContext(),
                    d.data.latestVersionInfo.downloadUrl,
                    this@LiveActivity
                )
                if (checkResult == 3)
                    finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Any dismissal with result 2 saves versionName, so the same version is not offered again.
        // Result 3 closes the activity even on a plain dismissal.
        pop.setOnDismissListener { v ->
            when (checkResult) {
                // 不再提示用此版本号记录
                2 ->
                    CommonSetting.getInstance().kkSp.putString(
                        "update_version",
                        versionName
                    )
                // 退出app
                3 -> finish()
            }
        }
        // Outside taps and Back are ignored, so the user must pick one of the popup's actions.
        XPopup.Builder(getContext())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(pop)
            .show()
    }

    // 获取OAID
    private fun handleSchemeResult(s: String) {
        // Stores the OAID string from OaidHelper as the device uid, then calls readDeviceUid with
        // the same context.
        DeviceUtils.saveDeviceUid(s, getContext())
        DeviceUtils.readDeviceUid(getContext())
    }

    // 刷新我的 tab
    fun updateLoginTabs(isLogin: Boolean) {
        // Index 2 must exist, which initFragments guarantees by setting three titles.
        if (isLogin)
            tabTitles[2] = getString(R.string.product_tab_2)
        else
            tabTitles[2] = getString(R.string.product_tab_3)
        // Resets the scroll state. notifyDataSetChanged then rebuilds the title views, so
        // getTitleView picks up the new text.
        binding!!.tabIndicator.navigator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE)
        binding!!.tabIndicator.navigator!!.notifyDataSetChanged()
        if (!isLogin) {
            // When logged out, the pager leaves the mine page for pendingTabIndex, which is 0 or
            // 1.
            binding!!.viewPager.currentItem = pendingTabIndex
        }
    }

    /**
     * True only if all four entries of permissions are granted.
     */
    fun hasPermissions(): Boolean {
        return EasyPermissions.hasPermissions(this, *permissions)
    }

    /**
     * Must run once, before initIndicator. fragments is appended to and never cleared, so a second
     * call would duplicate pages.
     */
    fun initFragments() {
        tabTitles = mutableListOf("直播", "电商", "我的")
        val bundle = Bundle()
        // The bundle is filled inside apply, so the live page receives the first title as its
        // "title" argument.
        val fragment = LiveFragment.newInstance().apply {
            bundle.putString("title", tabTitles[0])
            arguments = bundle
        }
        fragments.add(fragment)

        // A null router lookup drops that page but keeps its title, so the tab count and the page
        // count can differ.
        RouterUtils.getFragment("/product/ProductMainFragment")?.let {
            val productBundle = Bundle()
            productBundle.putString("title", tabTitles[1])
            it.arguments = productBundle
            fragments.add(it)
        }
        // The mine page gets no title argument, unlike the other two.
        RouterUtils.getFragment("/live/MineFragment")?.let {
            fragments.add(it)
        }
        binding!!.viewPager.adapter = VpAdapter(supportFragmentManager, fragments)
    }

    /**
     * Builds the bottom tabs from tabTitles and links them to the pager. It expects initFragments
     * to have set the titles and the adapter already.
     */
    fun initIndicator() {
        binding!!.tabIndicator.setBackgroundColor(Color.WHITE)
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs across the full width.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabTitles.size
            // Called for each index whenever the navigator rebuilds, so everything here runs again
            // after notifyDataSetChanged.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val customLayout =
                    LayoutInflater.from(context).inflate(
                        R.layout.product_simple_pager_title_layout,
                        null
                    )
                val tabImg = customLayout.findViewById<ImageView>(R.id.title_img)
                val tabTxt = customLayout.findViewById<TextView>(R.id.title_text)
                // 退出后刷新我的 tab
                if (!CommonSetting.getInstance().isLogin)
                    tabTitles[2] = getString(R.string.product_tab_3)
                // tab布局
                tabTxt.text = tabTitles[index]
                if (index == 2) {
                    // Only index 2's view is kept, so events 22 and 23 can reach its tab_flag.
                    titleView = commonPagerTitleView
                }
                commonPagerTitleView.setContentView(customLayout)
                commonPagerTitleView
                    .setOnPagerTitleChangeListener(object :
                        CommonPagerTitleView.OnPagerTitleChangeListener {

                        // Any index other than 0 or 1 falls through to the mine icons.
                        override fun onDeselected(index: Int, totalCount: Int) {
                            tabTxt.setTextColor(COLOR_TAB_NORMAL)
                            when (index) {
                                0 -> tabImg.setImageResource(R.drawable.live_video_tab_normal)
                                1 -> tabImg.setImageResource(R.drawable.live_buy_tab_normal)
                                else -> tabImg.setImageResource(R.drawable.live_my_tab_normal)
                            }
                        }

                        override fun onSelected(index: Int, totalCount: Int) {
                            tabTxt.setTextColor(COLOR_TAB_SELECTED)
                            when (index) {
                                0 -> tabImg.setImageResource(R.drawable.live_video_tab_select)
                                1 -> tabImg.setImageResource(R.drawable.live_buy_tab_select)
                                else -> tabImg.setImageResource(R.drawable.live_my_tab_select)
                            }
                        }

                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                    })
                // 点击事件
                RxUtils.getInstance().setThrottledClickListener(commonPagerTitleView, 500) {
                    // 未登录点击我的不能跳转
                    if (index == 2 && !CommonSetting.getInstance().isLogin) {
                        // If the login service is null nothing happens; either way the page does
                        // not change.
                        loginService?.login()
                    } else
                        binding!!.viewPager.setCurrentItem(index, false)
                }
                return commonPagerTitleView
            }

            // There is no underline indicator; selection is shown only by text colour and icon.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        binding!!.viewPager.setOnPageChangeListener(
            DotXOnPageChangeListener.getDotOnPageChangeListener(
                binding!!.viewPager,
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // The tracing enter and exit calls bracket every path, including the early
                        // return.
                        NBSActionInstrumentation.onPageSelectedEnter(position, this)
                        // Only the mine page is handled: each time it is selected its fragment's
                        // onResume is called. The size check skips it when the mine page was not
                        // added.
                        if (position == 2 && fragments.size > position) {
                            if (null == fragments[position]) {
                                NBSActionInstrumentation.onPageSelectedExit()
                                return
                            }
                            fragments[position].onResume()
                        }
                        NBSActionInstrumentation.onPageSelectedExit()
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
        )
        binding!!.tabIndicator.navigator = navigator
        // A limit of 5 exceeds the three pages, so no page is destroyed while swiping.
        binding!!.viewPager.offscreenPageLimit = 5
        // Binds after the navigator is attached, so pager scrolling and selection drive the title
        // callbacks above.
        ViewPagerHelper.bind(binding!!.tabIndicator, binding!!.viewPager)
    }

    // 申请权限
    fun requestLocationPermission() {
        // The warm-up runs on every call, whatever the API level.
        RoomNavigator.warmUp()
        // Below API 23 permissions are granted at install time. Nothing is requested here, and
        // push setup is not started from this method.
        if (Build.VERSION.SDK_INT >= 23) {
            DebugLogger.debug(getClassName(), "checkLocationPermission: @AfterPermissionGranted")
            if (hasPermissions()) {
                DebugLogger.debug(getClassName(), "checkLocationPermission: @AfterPermissionGranted")
                // When everything is already granted, push is set up at once; otherwise setup
                // waits for onRequestPermissionsResult.
                pushService?.initAfterPermissions(LibApplication.getInstance())
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.product_remind),
                    permissionRequestCode,
                    *permissions
                )
            }
        }
    }

    override fun shouldRegisterListener() = true

    override fun initToolbar() {
        // Every coins response opens a ReceiveCoinsPop.
        viewModel.coinsLiveData.observe(this) { rsp ->
            showReceiveCoinsPop(rsp)
        }
        // 远程开关
        viewModel.fetchAppConfig()
        // Observed after the fetch starts. LiveData hands a late observer its latest value, so an
        // early response is not lost.
        viewModel.appConfigLiveData.observe(this) { response ->
            handleAppConfig(response)
        }
    }

    override fun initData() {
        // Only one of the three paths runs. When isNotLiveHidden is true, the posted task does
        // nothing, so neither login nor the room fetch happens.
        if (AppSetting.getInstance().isNotLiveHidden) {
            Handler().post { doNothing() }
        } else if (!CommonSetting.getInstance().isLogin) {
            loginService?.login()
        } else {
            // 获取房间信息
            viewModel.fetchUserRoom()
        }
        // Coins and the noble list are fetched on every path, logged in or not.
        viewModel.fetchReceiveCoins()
        viewModel.fetchNobleList()
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun usesEventBus() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LiveActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // 判断设备是否为模拟器
        if (DeviceIdentity.isEmulator()) {
            // On an emulator, the popup's only action finishes the activity. Returning here skips
            // tabs, permissions, the OAID request and deep links entirely.
            PopupUtils.showIKnownPopOptions(getContext(), "警告", "当前为模拟器环境，APP禁止使用", object : DebounceClickListener() {
                override fun onSafeClick(v: View) {
                    finish()
                }
            }, false, false)
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // Order matters: fragments and titles must exist before the indicator reads them.
        initFragments()
        initIndicator()
        // 申请权限
        requestLocationPermission()
        // 获取OAID
        OaidHelper { s -> handleSchemeResult(s) }.requestOaid(getContext())

        // 获取会员变更信息
        if (CommonSetting.getInstance().isLogin) {
            // Only a logged-in user is asked. When show is 1, the result is stored and event 22
            // shows the mine-tab badge; errors are ignored.
            userService?.fetchMemberChange(object : ResultCallback<MemberChangeRsp> {
                override fun onResult(result: MemberChangeRsp) {
                    if (result.data.show == 1) {
                        CommonSetting.getInstance().mMemberShipChangeInfo = result
                        EventBusUtils.postEvent(CustomEvent<Any>(22))
                    }
                }

                override fun onError(code: Long, msg: String?, e: Throwable?, s: String?) {

                }
            })
        }

        if (intent == null) {
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // Up to three navigations can fire, in this order: the routeUrl extra, the intent data,
        // then the stored intentData.
        if (!TextUtils.isEmpty(intent.getStringExtra("routeUrl")))
            GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(intent.getStringExtra("routeUrl"))).navigation()
        if (intent.data != null)
            GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(intent.data).navigation()
        // Here bundleUri still holds the value the injector read from the launch intent.
        if (bundleUri)
            GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(CommonSetting.getInstance().intentData).navigation()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Retry from the error view shows loading, then fetches the room and the config again. A
     * non-null config reaches showContent in handleAppConfig.
     */
    override fun onLoadSirReload() {
        // 重新请求房间接口
        viewModel.showLoading()
        viewModel.fetchUserRoom()
        viewModel.fetchAppConfig()
    }

    // 双击返回退出 app
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveActivity::class.java.name)
        // Example: with the last press at 0, a press at 10000 ms shows the toast. A second press
        // at 11500 is within 2000 ms and finishes; one at 12500 would toast again. Back is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showBottomShortToast(getString(R.string.product_toast_finish))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread and dispatches by event type; unknown types are ignored. Several
     * branches touch binding, so the views must already be built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any>) {
        when (event.type) {
            // After login: refresh the room, restore tab 2's logged-in title and jump to
            // pendingTabIndex without animation.
            1 -> {
                UiFlags.showDebugPanel = false
                ToastUtils.showBottomShortToast("登陆成功")
                // 获取房间信息
                viewModel.fetchUserRoom()
                updateLoginTabs(true)
                UiFlags.showDebugPanel = false
                binding!!.viewPager.setCurrentItem(pendingTabIndex, false)
            }
            // Jumps straight to the mine page without animation.
            45 -> {
                binding!!.viewPager.setCurrentItem(2, false)
            }
            42 -> {
                // Mine info is refreshed only while a user is logged in.
                if (CommonSetting.getInstance().isLogin)
                    viewModel.fetchMineInfo()
            }
            32 -> {
                // Animated switch to page 1, unlike the other jumps.
                binding!!.viewPager.setCurrentItem(1)
            }
            22 -> {
                // Event 22 shows and event 23 hides the mine-tab badge; both do nothing if that
                // tab was never built.
                titleView?.findViewById<View>(R.id.tab_flag)?.visibility = View.VISIBLE
            }
            23 -> {
                titleView?.findViewById<View>(R.id.tab_flag)?.visibility = View.GONE
            }
            2 -> {
                // Clears the draw error list, logs out and closes this screen.
                CommonSetting.getInstance().setDrawErrorList(null)
                UserConfig.getInstance().logout()
                finish()
            }
            8 -> {
                // Posted as sticky by handleAppConfig right after it sets pendingTabIndex.
                binding!!.viewPager.setCurrentItem(pendingTabIndex, false)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null)
            return
        if (!TextUtils.isEmpty(intent.getStringExtra("routeUrl")))
            GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(intent.getStringExtra("routeUrl"))).navigation()
        if (intent.data != null)
            GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(intent.data).navigation()
        // Re-read from the new intent, defaulting to false; otherwise the field would keep its
        // launch value.
        bundleUri = intent.getBooleanExtra("bundleUri", false)
        if (bundleUri)
            GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(CommonSetting.getInstance().intentData).navigation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every request code is handled the same way. Push setup runs only if the results are
        // non-empty and none is denied, so an empty array does nothing.
        if (grantResults.isNotEmpty()) {
            for (g in grantResults) {
                if (g == PackageManager.PERMISSION_DENIED) return
            }
            pushService?.initAfterPermissions(LibApplication.getInstance())
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveActivity::class.java.name)
        super.onResume()
        CommonSetting.getInstance().getNextPlaceholder()
        // Event 21 is posted on every resume, including the first.
        EventBusUtils.postEvent(CustomEvent<Any>(21))
        // 处理待加入的门派申请
        if (!TextUtils.isEmpty(CommonSetting.getInstance().sectId)) {
            // Captured before the callbacks clear sectId, so the popups can still show it.
            val sectId = CommonSetting.getInstance().sectId
            // With no sectUserId, both ids are cleared.
            if (TextUtils.isEmpty(CommonSetting.getInstance().sectUserId)) {
                CommonSetting.getInstance().sectId = ""
                CommonSetting.getInstance().sectUserId = ""
            } else {
                val sectUserId = CommonSetting.getInstance().sectUserId
                // A stored user id that differs from the logged-in one aborts with a toast and
                // keeps both ids, so the check repeats on the next resume. toLong throws if
                // sectUserId is not numeric.
                if (sectUserId.toLong() != CommonSetting.getInstance().userInfo.userId) {
                    ToastUtils.showBottomLongToast("账号不一致，申请加入门派失败")
                    NBSAppInstrumentation.activityResumeEndIns()
                    return
                }
            }
            // Both callbacks clear sectId, so a handled request is not sent again on the next
            // resume.
            sectService?.exitSect(CommonSetting.getInstance().sectId, object : ResultCallback<BaseResponse> {
                override fun onResult(result: BaseResponse) {
                    XPopup.Builder(getContext())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(SectCreateFailPop(getContext(), true, "已申请加入门派", sectId, getContext() as LifecycleOwner))
                        .show()
                    CommonSetting.getInstance().sectId = ""
                }

                override fun onError(code: Long, msg: String?, e: Throwable?, s: String?) {
                    // Error code 10800043 shows no popup, but sectId is still cleared below.
                    if (code != 10800043L) {
                        XPopup.Builder(getContext())
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(SectCreateFailPop(getContext(), false, "申请失败 ${msg ?: ""}", sectId, getContext() as LifecycleOwner))
                            .show()
                    }
                    CommonSetting.getInstance().sectId = ""
                }

            })
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun doNothing() {}

    override fun onStart() {
        // Only instrumentation is added around the base lifecycle calls here and in the next two
        // overrides.
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveActivity::class.java.name)
        super.onStop()
    }

    /**
     * These four services are set by the generated injector from the same route paths. Each may
     * stay null, which is why every call site uses a safe call.
     */
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    var loginService: LoginService? = null

    @Autowired(name = "/push/service/PushService")
    @JvmField
    var pushService: MeshowpushProviderService? = null

    @Autowired(name = "/user/service/UserService")
    @JvmField
    var userService: UserProviderService? = null

    @Autowired(name = "/sect/service/SectService")
    @JvmField
    var sectService: SectProviderService? = null

}
