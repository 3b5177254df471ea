/*
 * Shows the user's invitation list as either one page or three filtered pages, choosing between
 * them by totalInfo.showType. The data comes from an InviteRsp passed in the arguments or from
 * InvitedViewModel through listLiveData, and both paths end in setupTabs, which rebuilds the child
 * fragments and the pager adapter. When showType is 2, setupNavigator builds a MagicIndicator tab
 * bar bound to the pager. Tapping the selected first tab opens an InviteExpandPop whose choice
 * resorts the first child and renames that tab. The tab callbacks, the click handler and the popup
 * callbacks all read and change popupEnabled, expandPopup and titleImage.
 */
package com.galmeto.module_user.ui.vip

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.common.constants.IdConstants
import app.res.AppUtils
import app.res.DimenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonres.widget.adapter.NestedPagerAdapter
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.InviteRsp
import com.galmeto.module_user.databinding.UserFragmentInvitedDirectBinding
import com.galmeto.module_user.ui.dialog.InviteExpandPop
import com.galmeto.module_user.viewmodel.InvitedViewModel
import com.tendcloud.dot.DotOnclickListener
import com.lxj.xpopup.interfaces.XPopupCallback
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * desc   :  我的邀请界面
 */
class InvitedDirectFragment : DataBindingBaseLazyLoadFragment<UserFragmentInvitedDirectBinding, InvitedViewModel>(R.layout.user_fragment_invited_direct, IdConstants.VIEW_MODEL) {

    //选中的TAB
    var titleImage: ImageView? = null
    /**
     * Built on the first allowed open in showExpandPopup and reused afterwards; onSelected reads
     * its isShow to decide whether tab 0 may reopen it.
     */
    private var expandPopup: InviteExpandPop? = null

    /**
     * Set only in lazyData from the arguments and passed on to setupTabs so the first child
     * receives it; it stays null when the data came from the view model.
     */
    private var inviteRsp:InviteRsp? = null
    private val colorTabNormal by lazy { AppUtils.getColorById(R.color.color_666666) }
    private val colorTabSelected by lazy { AppUtils.getColorById(R.color.theme_colorAccent) }

    //我的邀请页面
    private var filterTitles: ArrayList<String> = ArrayList()
    //排序方式
    private var sortTitles: ArrayList<String> = ArrayList()

    /**
     * Refilled by every setupTabs call; index 0 is always an InvitedDirectChildFragment, which the
     * sort callback casts and calls sortBy on.
     */
    private val childFragments: ArrayList<Fragment> = ArrayList()

    /**
     * Gate for showExpandPopup: it is cleared when the popup opens or tab 1 or 2 is selected, and
     * set again on dismiss or when tab 0 is selected with no popup showing. The click handler
     * calls showExpandPopup before switching pages, so the first tap on tab 0 from another tab
     * only selects it, and a second tap opens the popup.
     */
    private var popupEnabled = true

    /**
     * Retry from the load-status view: it shows loading, then fetches again.
     */
    override fun onLoadSirReload() {
        mViewModel.showLoading()
        loadInviteData()
    }

    override fun initData() {}

    override fun lazyData() {
        // Arguments carrying an InviteRsp skip the fetch and build the tabs at once; otherwise the
        // view model loads the default page.
        if(arguments != null && requireArguments().get("inviteRsp") != null){
            inviteRsp = requireArguments().get("inviteRsp") as InviteRsp
           val totalInfo = inviteRsp!!.data.totalInfo
            setupTabs(totalInfo, inviteRsp)
            mViewModel.showContent()
        }else {
            //默认往下载
            loadInviteData()
        }
    }

    private fun loadInviteData() {
        //默认页
        mViewModel.loadFiltered(0, 0, false)
        // Removing old observers first keeps a single observer, since this method runs on the
        // first lazy load and again on every reload.
        mViewModel.listLiveData.removeObservers(viewLifecycleOwner)
        mViewModel.listLiveData.observe(viewLifecycleOwner, Observer { resp ->
            if (null != resp && mViewModel.totalInfo != null) {
                // Tabs are rebuilt from mViewModel.totalInfo on each emission; the inviteRsp
                // passed here is null unless the arguments supplied one.
                this.setupTabs(mViewModel.totalInfo!!,inviteRsp)
            }
            // On failure errMessage is shown, and the + "" turns a null message into the text
            // "null".
            if (resp.isSuccess) {
                mViewModel.showContent()
            } else {
                mViewModel.showErrorWithHint(resp.errMessage + "")
            }
        })
    }

    /**
     * The title lists are rebuilt before the pager and navigator read them, so any sort label the
     * popup put into filterTitles[0] is reset to the "all" string.
     */
    private fun setupTabs(totalInfo: InviteRsp.DataEntity.TotalInfo, inviteRsp: InviteRsp?) {
        filterTitles = arrayListOf(
                getString(R.string.all),
                getString(R.string.user_pro),
                getString(R.string.user_base)
        )
        sortTitles = arrayListOf(
                getString(R.string.all),
                getString(R.string.user_rebate_desc),
                getString(R.string.user_rebate_ascend)
        )

        // Cleared so repeated calls do not append a second set of pages.
        childFragments.clear()

        // showType 2 gives three children with index 0..2 and a visible tab bar; any other value
        // gives one child and a count line. Only child 0 gets the InviteRsp.
        if (totalInfo.showType == 2) {
            //showType == 2 时 添加3个fragment
            for (i in 0..2) {
                val arguments = Bundle().apply {
                    putInt("index", i)
                    putInt("showType", 2)
                    if (i == 0 && null != inviteRsp) {
                        putSerializable("inviteRsp", inviteRsp)
                    }
                }
                val invitedDirectChildFragment = InvitedDirectChildFragment().apply {
                    this.arguments = arguments
                }
                this@InvitedDirectFragment.childFragments.add(invitedDirectChildFragment)
            }
            mBinding.userBaseTv.visibility = View.GONE
            mBinding.tabInvite.visibility = View.VISIBLE
        } else {
            mBinding.userBaseTv.visibility = View.VISIBLE
            // With twoPinCount 5 this reads 已邀请二品姐姐5人.
            mBinding.userBaseTv.text = "已邀请二品姐姐" + totalInfo.twoPinCount + "人"
            mBinding.tabInvite.visibility = View.GONE
            val invitedDirectChildFragment = InvitedDirectChildFragment()
            val arguments1 = Bundle().apply {
                if (null != inviteRsp) {
                    putSerializable("inviteRsp", inviteRsp)
                }
                putInt("showType", 1)
            }
            invitedDirectChildFragment.arguments = arguments1
            childFragments.add(invitedDirectChildFragment)
        }
        // A new adapter is set on each call, over the freshly refilled list.
        mBinding.viewPagerDirect.adapter = NestedPagerAdapter(childFragmentManager, childFragments)

        if (totalInfo.showType == 2) {
            setupNavigator(totalInfo)
        }
    }

    private fun setupNavigator(totalInfo: InviteRsp.DataEntity.TotalInfo) {
        mBinding.tabInvite.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the three titles evenly across the bar's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return filterTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(AppUtils.getColorById(R.color.theme_colorAccent))
                indicator.mode = 1
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val commonPagerTitleView = CommonPagerTitleView(context)
                // A fresh title layout is inflated on each call, so notifyDataSetChanged from the
                // sort popup yields titles with the current filterTitles text.
                val view1 = LayoutInflater.from(context).inflate(R.layout.user_invite_pager_title_layout, null)
                val title: TextView = view1.findViewById(R.id.title_text)
                when (index) {
                    0 -> {
                        SpanUtils.with(title).append(filterTitles[0])
                                .setBold()
                                .create()
                    }
                    1 -> {
                        // Tabs 1 and 2 append their counts in smaller text; with onePinCount 12,
                        // tab 1 shows its label at 15sp followed by (12) at 12sp.
                        SpanUtils.with(title).append(filterTitles[1])
                                .setBold()
                                .setFontSize(DimenUtils.sp(15))
                                .append("(" + totalInfo.onePinCount + ")")
                                .setFontSize(DimenUtils.sp(12))
                                .setBold()
                                .create()
                    }
                    2 -> {
                        SpanUtils.with(title).append(filterTitles[2])
                                .setBold()
                                .setFontSize(DimenUtils.sp(15))
                                .append("(" + totalInfo.twoPinCount + ")")
                                .setFontSize(DimenUtils.sp(12))
                                .setBold()
                                .create()
                    }
                }
                val titleImg: ImageView = view1.findViewById(R.id.title_img)
                // Only tab 0 shows the arrow icon, and its ImageView is kept in titleImage so that
                // the selection callbacks of other tabs can recolour it.
                if (index == 0) {
                    titleImg.visibility = View.VISIBLE
                    titleImage = titleImg
                    titleImage!!.setImageDrawable(resources.getDrawable(R.drawable.icon_select_theme_color))
                } else {
                    titleImg.visibility = View.GONE
                }
                // Tapping tab 0 re-tints its icon and tries to open the sort popup, subject to
                // popupEnabled; tapping another tab greys the icon. In both cases the pager then
                // moves to the tapped page.
                commonPagerTitleView.setOnClickListener(DotOnclickListener.getDotOnclickListener { view ->
                    if (index == 0 && titleImg.visibility == View.VISIBLE) {
                        if (titleImage != null) {
                            titleImage!!.setImageDrawable(resources.getDrawable(R.drawable.icon_select_theme_color))
                        }
                        //显示排序选择框
                        showExpandPopup(titleImg)
                    } else {
                        if (titleImage != null) {
                            titleImage!!.setImageDrawable(resources.getDrawable(R.drawable.icon_select_grey_color))
                        }
                    }
                    mBinding.viewPagerDirect.currentItem = index
                })
                commonPagerTitleView.setContentPositionDataProvider(object : CommonPagerTitleView.ContentPositionDataProvider{
                    // The vertical bounds centre the font's full height in the title view: a
                    // 60px-high view with a 20px font box gives top 20 and bottom 40.
                    override fun getContentBottom(): Int {
                        val fontMetrics = title.paint.fontMetrics
                        val textHeight = fontMetrics.bottom - fontMetrics.top
                        return (title.height/2 + textHeight/2).toInt()
                    }

                    // The horizontal bounds centre the measured text width in the title and add
                    // the title view's own left. Left 10, width 100, text 40 and a title view left
                    // of 200 give 240 here and 280 in getContentRight.
                    override fun getContentLeft(): Int {
                        val bound = Rect()
                        title.paint.getTextBounds(title.text.toString(), 0, title.text.length, bound)
                        val textWidth = bound.width()
                        return title.left + title.width / 2 - textWidth / 2 + commonPagerTitleView.left
                    }

                    override fun getContentRight(): Int {
                        val bound = Rect()
                        title.paint.getTextBounds(title.text.toString(), 0, title.text.length, bound)
                        val textWidth = bound.width()
                        return title.left + title.width / 2 + textWidth / 2 + commonPagerTitleView.left
                    }

                    override fun getContentTop(): Int {
                        val fontMetrics = title.paint.fontMetrics
                        val textHeight = fontMetrics.bottom - fontMetrics.top
                        return (title.height/2 - textHeight/2).toInt()
                    }

                })
                commonPagerTitleView.setContentView(view1)
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(i: Int, i1: Int) {
                        title.setTextColor(colorTabNormal)
                    }

                    // Selecting tab 1 or 2 disables the popup and greys the icon. Selecting tab 0
                    // enables the popup only when none exists or the existing one is not showing,
                    // then tints the icon with the theme colour.
                    override fun onSelected(i: Int, i1: Int) {
                        //根据当前刷新判断是否要重新设置颜色
                        if (i != 0) {
                            popupEnabled = false
                            //设置触发弹出菜单的图标
                            if (titleImage != null) {
                                titleImage!!.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.icon_select_grey_color, context.theme))
                            }
                        } else {
                            //判断当前是否展开 展开及重新设置显示
                            if (expandPopup != null) {
                                if (expandPopup != null) {
                                    if (!expandPopup!!.isShow) {
                                        popupEnabled = true
                                    } else {
                                        //弹出展开的Tab 此处设置显示
                                        popupEnabled = false
                                    }
                                } else {
                                    popupEnabled = false
                                }
                            } else {
                                popupEnabled = true
                            }
                            if (i == 0) {
                                //设置触发弹出菜单的图标
                                if (titleImage != null) {
                                    titleImage!!.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.icon_select_theme_color, context.theme))
                                }
                            }

                        }
                        title.setTextColor(colorTabSelected)
                    }

                    override fun onLeave(i: Int, i1: Int, v: Float, b: Boolean) {}
                    override fun onEnter(i: Int, i1: Int, v: Float, b: Boolean) {}
                })
                return commonPagerTitleView
            }
        }
        // With three pages, a limit of 4 keeps every child alive across tab switches.
        mBinding.viewPagerDirect.offscreenPageLimit = 4
        mBinding.tabInvite.navigator = commonNavigator
        // Binding ties pager scrolling to the navigator, so the title callbacks fire on swipes as
        // well as on taps.
        ViewPagerHelper.bind(mBinding.tabInvite, mBinding.viewPagerDirect)
    }


    private fun showExpandPopup(titleImg: ImageView) {
        if (!popupEnabled) {
            //不可弹出时直接返回
            return
        }
        // The popup is built once and requires an attached activity. Its onDismiss restores the
        // icon and re-enables popupEnabled, so closing it in any way lets the next tap reopen it.
        if (expandPopup == null && activity != null) {
            //创建弹出对象
            expandPopup = XPopup.Builder(context)
                    .atView(mBinding.tabInvite)
                    .hasShadowBg(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .setPopupCallback(object : XPopupCallback {
                        override fun onCreated(basePopupView: BasePopupView?) {}

                        override fun onBackPressed(basePopupView: BasePopupView?): Boolean {
                            return false
                        }

                        override fun beforeShow(basePopupView: BasePopupView?) {}

                        override fun onDrag(basePopupView: BasePopupView?, i: Int, v: Float, b: Boolean) {}

                        override fun onShow(basePopupView: BasePopupView?) {}

                        override fun onKeyBoardStateChanged(basePopupView: BasePopupView?, i: Int) {}

                        override fun onDismiss(basePopupView: BasePopupView?) {
                            //见打开状态的标题图标从展开改为普通
                            titleImg.setImageDrawable(resources.getDrawable(R.drawable.icon_select_theme_color))
                            popupEnabled = true
                        }

                        override fun beforeDismiss(basePopupView: BasePopupView?) {}
                    })
                    .popupPosition(PopupPosition.Bottom)
                    .asCustom(InviteExpandPop(requireActivity())) as InviteExpandPop
        }
        if (expandPopup != null) {
            // The listener is replaced on every open, so it always reads the current
            // childFragments list.
            expandPopup!!.setCallback(object : InviteExpandPop.OnTabChangeListener {
                override fun onTabChanged(index: Int) {
                    // The chosen index sorts child 0, closes the popup and renames tab 0; picking
                    // 2 sets filterTitles[0] to the ascending rebate label and rebuilds the
                    // titles. An index outside 0..2 still sorts and closes but keeps the old
                    // title.
                    val child0Fragment = childFragments[0] as InvitedDirectChildFragment
                    child0Fragment.sortBy(index)
                    if (expandPopup != null) {
                        expandPopup?.dismiss()
                    }
                    when (index) {
                        0 -> {
                            //修改排序的标题
                            filterTitles[0] = sortTitles[0]
                            mBinding.tabInvite.navigator.notifyDataSetChanged()
                        }
                        1 -> {
                            filterTitles[0] = sortTitles[1]
                            mBinding.tabInvite.navigator.notifyDataSetChanged()
                        }
                        2 -> {
                            filterTitles[0] = sortTitles[2]
                            mBinding.tabInvite.navigator.notifyDataSetChanged()
                        }
                    }
                }
            })
        }
        // Cleared before showing so a quick second tap cannot open it again until onDismiss sets
        // the flag back.
        popupEnabled = false
        //一般不会为Null 但未空时直接优化
        if (null != expandPopup) {
            expandPopup?.show()
        }
        // The expand icon marks the open state until onDismiss swaps it back.
        titleImg.setImageDrawable(resources.getDrawable(R.drawable.icon_select_expand_theme_color))
    }

    override fun initViewObservable() {

    }

    /**
     * The pager is handed to the load-status layer as the view it covers.
     */
    override fun getLoadSirTarget(): Any? {
        return mBinding.viewPagerDirect
    }
}
