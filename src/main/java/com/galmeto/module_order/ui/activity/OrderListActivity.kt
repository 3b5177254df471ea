/*
 * Shows the user's order list as five swipeable pages, one per order state, under a tab bar in
 * which tab 0 can open a drop-down for filtering by lottery status. initData first builds the
 * fragments and the pager adapter, then builds the tab navigator and binds it to the pager. The
 * navigator reads the shared stateTitles list. A lottery choice from the drop-down rewrites
 * stateTitles[0] and forwards the value to fragment 0. A payment screen's result comes back
 * through onActivityResult, which opens the success page or shows a toast.
 */
package com.galmeto.module_order.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonres.widget.adapter.VpAdapter
import com.galmeto.module_order.R
import com.galmeto.module_order.databinding.OrderActivityOrderListBinding
import com.galmeto.module_order.ui.fragment.OrderListFragment
import com.galmeto.module_order.ui.widget.OrderListExpandPop
import com.galmeto.module_order.ui.widget.OrderPayPopView
import com.galmeto.module_order.viewmodel.OrderListViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener

import com.lxj.xpopup.interfaces.XPopupCallback

import com.galmeto.commonbase.BR
import app.res.AppUtils
import app.util2.ToastUtils

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 我的订单
 */
@Route(path = "/order/OrderListActivity")
@NBSInstrumented
class OrderListActivity : BaseTitleActivity<OrderActivityOrderListBinding, OrderListViewModel>(R.layout.order_activity_order_list, BR.viewModel) {

    /**
     * Created lazily on the first allowed tap of tab 0 and reused after that, so its selection
     * state survives between openings.
     */
    private var expandPop: OrderListExpandPop? = null
    /**
     * Set only when the activity starts with lotteryType 2. It makes the first created drop-down
     * call selectSecondType, so the pre-selected filter matches the tab title.
     */
    private var autoExpand = false

    /**
     * 支付弹窗
     */
    var payPopView: OrderPayPopView? = null

    /***
     * 支付成功回调码
     */
    private val payResultCode = 0

    /***
     * 支付取消回调码
     */
    private val payCancelCode = 1

    /***
     * 支付失败回调码
     */
    private val payFailureCode = 2

    /***
     * 支付异常回调码
     */
    private val payErrorCode = 3

    /***
     * 获取微信信息失败回调码
     */
    private val wechatInfoFailCode = 4

    /***
     * 支付返回关键字
     */
    private val resultExtraKey = "result"

    /***
     * 订单号关键字
     */
    private val orderNoKey = "orderNo"

    /*** 彩票状态 */
    @JvmField
    @Autowired(name = "lotteryType")
    var lotteryType = -1

    /*** 初始选中的订单状态标签 */
    @JvmField
    @Autowired(name = "orderType")
    var orderType = 0

    /**
     * Holds tab 0's arrow icon, captured when the navigator builds title 0. Stays null until then,
     * which is why every use is a safe call.
     */
    var arrowImage: ImageView? = null
    /**
     * Gates showExpandPopup. It is false while the drop-down is showing and while any other tab is
     * selected, and it becomes true again when tab 0 is selected or the drop-down is dismissed.
     */
    private var canShowPopup = true

    /**
     * Left empty; the toolbar setup comes from onCreate's title and background calls.
     */
    override fun initToolbar() {
    }

    /**
     * Only the left title-bar component reacts. It closes the screen, and every other component is
     * ignored.
     */
    override fun onTitleBarClick(component: TitleBar, v: View) {
        if (component === TitleBar.LEFT) {
            finish()
        }
    }

    /**
     * Five titles, one per fragment. Index 0 is replaced with a lotteryTitles entry whenever the
     * lottery filter changes, so it must be filled before the navigator first asks for getCount.
     */
    private var stateTitles = mutableListOf<String>()
    /**
     * Three labels for tab 0: index 0 for lottery type -1, index 2 for type 1, index 1 for type 2.
     */
    private var lotteryTitles = mutableListOf<String>()

    //定义数据
    private val fragments = mutableListOf<Fragment>()

    /**
     * Must run before initMagicIndicator, because the navigator's count and the pager binding
     * depend on the lists and adapter built here.
     */
    private fun initFragments() {
        if (lotteryType == 2) {
            autoExpand = true
        }
        stateTitles = mutableListOf(
            getString(R.string.all),
            getString(R.string.order_un_paid),
            getString(R.string.order_un_shipped),
            getString(R.string.order_shipped),
            getString(R.string.order_completed),
        )
        lotteryTitles = mutableListOf(
            getString(R.string.all),
            getString(R.string.order_free),
            getString(R.string.order_no_lottery),
        )
        //创建fragment并添加至list列表
        for (i in 0..4) {
            val bundle = Bundle()
            bundle.putInt("orderState", i)
            bundle.putInt("state", lotteryType)
            val orderListFragment = OrderListFragment()
            orderListFragment.arguments = bundle
            fragments.add(orderListFragment)
        }
        //创建viewPager适配器
        val adapter = VpAdapter(supportFragmentManager, fragments)
        //设置适配器
        binding.viewPager.adapter = adapter
    }

    /**
     * Builds the tab strip from stateTitles, binds it to the pager, then selects the starting tab
     * from orderType and lotteryType.
     */
    private fun initMagicIndicator() {
        binding.tabOrder.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return stateTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(AppUtils.getColorById(R.color.theme_colorAccent))
                // Mode 1 is passed to the library as is; the content-position provider below
                // supplies the text bounds the indicator can use.
                indicator.mode = 1
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                val titleContainer = LayoutInflater.from(context).inflate(R.layout.order_simple_pager_title_layout, null)
                val titleTv = titleContainer.findViewById<TextView>(R.id.title_text)
                titleTv.text = stateTitles[i]
                val titleImg = titleContainer.findViewById<ImageView>(R.id.title_img)
                // Only tab 0 carries an arrow, and only its image view is kept in arrowImage for
                // later icon swaps.
                if (i == 0) {
                    titleImg.visibility = View.VISIBLE
                    arrowImage = titleImg
                    titleImg.setImageDrawable(resources.getDrawable(R.drawable.icon_select_theme_color))
                } else {
                    titleImg.visibility = View.GONE
                }
                // The drop-down is tried before the page switch. Coming from another tab,
                // canShowPopup is still false, so the first tap on tab 0 only selects it.
                // onSelected(0) then re-enables the popup, and a second tap opens it.
                titleView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    if (i == 0 && titleImg.visibility == View.VISIBLE) {
                        arrowImage?.setImageDrawable(resources.getDrawable(R.drawable.icon_select_theme_color))
                        showExpandPopup(titleImg)
                    } else {
                        arrowImage?.setImageDrawable(resources.getDrawable(R.drawable.icon_select_grey_color))
                    }
                    binding.viewPager.currentItem = i
                })
                // Reports the bounds of the drawn text rather than of the whole title view.
                // Example: titleTv.left 10, width 80, text width 40, titleView.left 100 gives left
                // 130 and right 170.
                titleView.setContentPositionDataProvider(object : CommonPagerTitleView.ContentPositionDataProvider {
                    override fun getContentBottom(): Int {
                        val fm = titleTv.paint.fontMetrics
                        val textHeight = fm.bottom - fm.top
                        return (textHeight / 2 + titleTv.height / 2).toInt()
                    }

                    override fun getContentLeft(): Int {
                        val bounds = Rect()
                        titleTv.paint.getTextBounds(titleTv.text.toString(), 0, titleTv.text.length, bounds)
                        val contentWidth = bounds.width()
                        return titleTv.left + titleTv.width / 2 - contentWidth / 2 + titleView.left
                    }

                    override fun getContentRight(): Int {
                        val bounds = Rect()
                        titleTv.paint.getTextBounds(titleTv.text.toString(), 0, titleTv.text.length, bounds)
                        val contentWidth = bounds.width()
                        return titleTv.left + titleTv.width / 2 + contentWidth / 2 + titleView.left
                    }

                    // Centers the font's full height in the text view. Example: height 60,
                    // fontMetrics bottom minus top 20 gives top 20, and getContentBottom gives 40
                    // for the same numbers.
                    override fun getContentTop(): Int {
                        val fm = titleTv.paint.fontMetrics
                        val textHeight = fm.bottom - fm.top
                        return (titleTv.height / 2 - textHeight / 2).toInt()
                    }
                })
                titleView.setContentView(titleContainer)
                titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Each title view's listener sees only its own index. Selecting any other tab
                    // greys the arrow and blocks the popup. Reselecting tab 0 re-allows it unless
                    // the drop-down is already showing.
                    override fun onSelected(index: Int, totalCount: Int) {
                        if (index != 0) {
                            canShowPopup = false
                            arrowImage?.setImageDrawable(ResourcesCompat.getDrawable(this@OrderListActivity.resources, R.drawable.icon_select_grey_color, this@OrderListActivity.theme))
                        } else {
                            if (expandPop != null) {
                                canShowPopup = if (expandPop!!.isShow) {
                                    false
                                } else {
                                    true
                                }
                            } else {
                                canShowPopup = true
                            }
                            if (index == 0) {
                                arrowImage?.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                        this@OrderListActivity.resources,
                                        R.drawable.icon_select_theme_color,
                                        this@OrderListActivity.theme
                                    )
                                )
                            }
                        }
                        titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        titleTv.setTextColor(COLOR_TAB_SELECTED)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        titleTv.setTextColor(COLOR_TAB_NORMAL)
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                })
                return titleView
            }
        }
        // The navigator must be attached before bind, and both before onPageSelected, because the
        // later branches call the navigator directly.
        binding.tabOrder.navigator = commonNavigator
        ViewPagerHelper.bind(binding.tabOrder, binding.viewPager)
        // With five pages, a limit of 4 keeps every page's fragment alive while swiping.
        binding.viewPager.offscreenPageLimit = 4
        // When a non-zero tab is requested, that tab is selected and the arrow starts grey,
        // because tab 0 is not active.
        if (orderType != 0) {
            binding.tabOrder.navigator.onPageSelected(orderType)
            binding.viewPager.currentItem = orderType
            arrowImage?.setImageDrawable(ResourcesCompat.getDrawable(this@OrderListActivity.resources, R.drawable.icon_select_grey_color, this@OrderListActivity.theme))
        } else {
            // Lottery type 2 on tab 0 swaps the first title to lotteryTitles[1] and redraws the
            // titles, matching the drop-down that autoExpand pre-selects.
            if (lotteryType == 2) {
                binding.tabOrder.navigator.onPageSelected(orderType)
                binding.viewPager.currentItem = orderType
                stateTitles[0] = lotteryTitles[1]
                binding.tabOrder.navigator.notifyDataSetChanged()
                arrowImage?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        this@OrderListActivity.resources,
                        R.drawable.icon_select_theme_color,
                        this@OrderListActivity.theme
                    )
                )
            } else {
                binding.tabOrder.navigator.onPageSelected(orderType)
                binding.viewPager.currentItem = orderType
                arrowImage?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        this@OrderListActivity.resources,
                        R.drawable.icon_select_theme_color,
                        this@OrderListActivity.theme
                    )
                )
            }
        }
    }

    /**
     * Shows the lottery drop-down under the tab bar. It does nothing while canShowPopup is false,
     * and it sets the flag to false before showing so that repeated taps cannot stack.
     */
    private fun showExpandPopup(titleImg: ImageView) {
        if (!canShowPopup) {
            return
        }
        if (expandPop == null) {
            val pop = OrderListExpandPop(this@OrderListActivity)
            // Only applied to the newly created view. Later openings keep whatever the user last
            // picked.
            if (autoExpand) {
                pop.selectSecondType()
            }
            // Anchored to the tab strip and placed below it with a shadowed background and no
            // animation. The result is cast back so that mCallback and isShow stay reachable.
            expandPop = XPopup.Builder(this@OrderListActivity)
                .atView(findViewById(R.id.tab_order))
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(object : XPopupCallback {
                    override fun onCreated(popupView: BasePopupView) {
                    }

                    override fun beforeShow(popupView: BasePopupView) {
                    }

                    override fun onShow(popupView: BasePopupView) {
                    }

                    // Every dismissal, whether by a choice or by tapping outside, restores the
                    // normal arrow and re-enables the popup.
                    override fun onDismiss(popupView: BasePopupView) {
                        arrowImage?.setImageDrawable(resources.getDrawable(R.drawable.icon_select_theme_color))
                        canShowPopup = true
                    }

                    override fun onBackPressed(popupView: BasePopupView) = false

                    override fun onDrag(popupView: BasePopupView, value: Int, percent: Float, isScrollUp: Boolean) {
                    }

                    override fun beforeDismiss(popupView: BasePopupView) {
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {
                    }
                })
                .popupPosition(PopupPosition.Bottom)
                .asCustom(pop) as OrderListExpandPop
        }
        // Reassigned on every call. A choice stores the new lottery type, pushes it to fragment 0,
        // closes the drop-down, and relabels tab 0. Values other than -1, 1 and 2 leave the title
        // unchanged.
        expandPop?.mCallback = object : OrderListExpandPop.CheckTypeCallback {
            override fun onCheckTypeChanged(y: Int) {
                lotteryType = y
                (fragments[0] as OrderListFragment).setLotteryState(lotteryType)
                // Dismissing triggers onDismiss above, which resets the arrow icon and
                // canShowPopup.
                expandPop?.dismiss()
                when (y) {
                    -1 -> {
                        stateTitles[0] = lotteryTitles[0]
                        binding.tabOrder.navigator.notifyDataSetChanged()
                    }

                    1 -> {
                        stateTitles[0] = lotteryTitles[2]
                        binding.tabOrder.navigator.notifyDataSetChanged()
                    }

                    2 -> {
                        stateTitles[0] = lotteryTitles[1]
                        binding.tabOrder.navigator.notifyDataSetChanged()
                    }
                }
            }
        }
        canShowPopup = false
        expandPop?.show()
        // Shows the expanded-arrow icon while the drop-down is open; onDismiss swaps it back.
        titleImg.setImageDrawable(resources.getDrawable(R.drawable.icon_select_expand_theme_color))
    }

    /**
     * Fragments and adapter first, tab navigator second; the reverse order would bind a navigator
     * to a pager with no adapter.
     */
    override fun initData() {
        initFragments()
        initMagicIndicator()
    }

    /**
     * Only RESULT_OK with request code 1 is handled. The "result" extra defaults to -1, which
     * matches none of the codes, so no toast appears when it is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    val payResult = data!!.getIntExtra(resultExtraKey, -1)
                    // On success, the success page receives the "orderNo" extra. This screen then
                    // finishes, shows the toast, and closes the pay popup if it is still open.
                    if (payResult == payResultCode) {
                        ARouter.getInstance()
                            .build("/order/OrderSuccessActivity")
                            .withString("orderNo", data.getStringExtra(orderNoKey))
                            .navigation(this)
                        finish()
                        ToastUtils.showBottomLongToast(getString(R.string.pay_success))
                        if (payPopView?.isShow == true) {
                            payPopView?.dismiss()
                        }
                    }
                    if (payResult == payCancelCode) {
                        ToastUtils.showBottomLongToast(getString(R.string.pay_cancel))
                    }
                    if (payResult == payFailureCode) {
                        ToastUtils.showBottomLongToast(getString(R.string.pay_failure))
                    }
                    if (payResult == wechatInfoFailCode) {
                        ToastUtils.showBottomLongToast(getString(R.string.wechat_get_order_info_fail))
                    }
                    // The error code shows the same message as a plain failure.
                    if (payResult == payErrorCode) {
                        ToastUtils.showBottomLongToast(getString(R.string.pay_failure))
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Returns true for the base class's listener-registration hook.
     */
    override fun shouldRegisterListener() = true


    /**
     * The colors are resolved on first use by a title listener, not when the class loads.
     */
    companion object {
        private val COLOR_TAB_NORMAL by lazy { AppUtils.getColorById(R.color.color_666666) }
        private val COLOR_TAB_SELECTED by lazy { AppUtils.getColorById(R.color.theme_colorAccent) }
    }

    /**
     * Closes a still-visible pay popup along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (payPopView?.isShow == true) {
            payPopView?.dismiss()
        }
    }

    /**
     * Tracing starts before super.onCreate and ends after the title bar is set, so the measured
     * span covers both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)

        super.onCreate(savedInstanceState)
        setTitleBarBackground(AppUtils.getColorById(R.color.white))
        setTitle(getString(R.string.order_my_order))

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override wraps the super call with begin and end instrumentation calls under
     * the activity's class name.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Reports the stop to the state monitor before the normal stop handling.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
